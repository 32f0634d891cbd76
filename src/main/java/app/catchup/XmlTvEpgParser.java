/*
 * Parses an XMLTV feed into per-channel, per-day programme lists and saves them as JSON files, one
 * per channel display name. parseXmlTv runs the pull-parser loop: it passes each channel element
 * to parseChannel, which fills channelMap, and it handles programme elements inline. The instance
 * fields prevChannelId, prevDay and currentProgramme carry state from one programme element to the
 * next. At end of document the last group is flushed and saveEpgJson writes the files, looking up
 * display names in channelMap. The fields are never reset, so a reused instance starts with the
 * previous feed's state.
 */
package app.catchup;

import android.util.Xml;

import com.github.tvbox.osc.bean.XmlTv;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlTvEpgParser {
    /**
     * Parses XMLTV timestamps such as "yyyyMMddHHmmss +0800", where the trailing offset sets the
     * instant.
     */
    public static final SimpleDateFormat fullDateFormat = 
            new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.getDefault());
    /**
     * Formats start and end instants as hour:minute in the device's default time zone, so the
     * feed's offset does not show in the output.
     */
    public static final SimpleDateFormat timeFormat = 
            new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Gives the grouping day in the default time zone, so a programme's day can differ from the
     * date written in its timestamp.
     */
    public static final SimpleDateFormat dayFormat = 
            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public String channelId = null;
    public String prevChannelId = null;
    public String prevDay = null;
    public XmlTv currentChannel = null;
    public XmlTv.XmlprogrammeEpgData currentProgramme = null;
    public final HashMap<String, XmlTv> channelMap = new HashMap<>();

    // 设置索引映射：0→-1,1→2,2→4,3→6,4→8,5→10,6→12,7→14,8→16,9→18,10→20,11→22
    public static int getHourOffset() {
        // The stored setting is used as an index into the table, so it must be between 0 and 11;
        // for example setting 3 returns 6, and anything outside that range throws
        // ArrayIndexOutOfBoundsException.
        int setting = AppSettings.getInstance().getEpgCacheSetting();
        final int[] hourOffsets = {-1, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22};
        return hourOffsets[setting];
    }

    /**
     * Called with the parser on a channel start tag; records the id attribute and every
     * display-name child, then registers the channel in channelMap, where a repeated id replaces
     * the earlier entry.
     */
    public final void parseChannel(XmlPullParser parser) throws IOException, XmlPullParserException {
        ArrayList<String> displayNames = new ArrayList<>();
        channelId = parser.getAttributeValue(null, "id");
        currentChannel = new XmlTv();
        currentChannel.setId(channelId);
        
        // nextText leaves the parser on the display-name end tag, so next() steps past it; the
        // loop stops at the first end tag that next() itself reaches, which is expected to be the
        // channel's own end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if ("display-name".equals(parser.getName())) {
                    displayNames.add(parser.nextText());
                }
            }
        }
        currentChannel.setDisplayNames(displayNames);
        channelMap.put(channelId, currentChannel);
    }

    public final void parseXmlTv(InputStream inputStream) {
        // A null stream returns before the try block, so the finally close is never reached with
        // null.
        if (inputStream == null) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "XmlTv EPG输入流为空");
            return;
        }
        
        try {
            // 创建并配置 XML 解析器
            XmlPullParser parser = Xml.newPullParser();
            // With namespace processing off, getName returns raw tag names, which is what the
            // switch below compares against.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            
            parser.setInput(inputStream, "UTF-8");

            // epgList holds the current channel-day run; epgMap maps "channelId_day" to each
            // finished run.
            ArrayList<XmlTv.XmlprogrammeEpgData> epgList = new ArrayList<>();
            HashMap<String, ArrayList<XmlTv.XmlprogrammeEpgData>> epgMap = new HashMap<>();
            final StringBuilder keyBuilder = new StringBuilder(32);
            
            int eventType = parser.getEventType();
            
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    // 文档结束
                    if (prevChannelId != null && prevDay != null && !epgList.isEmpty()) {
                        keyBuilder.setLength(0);
                        keyBuilder.append(prevChannelId).append("_").append(prevDay);
                        epgMap.put(keyBuilder.toString(), epgList);
                    }

                    // 保存到本地（KEY格式为：频道ID_日期）
                    saveEpgJson(epgMap);
                    break;
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    
                    // Tags other than channel and programme are skipped; the loop simply advances
                    // past them.
                    switch (tagName) {
                        case "channel":
                            parseChannel(parser);
                            break;
                            
                        case "programme":
                            // 保存前一个条目的状态
                            String lastDay = prevDay;
                            String lastChannelId = prevChannelId;
                            
                            // 开始新条目
                            currentProgramme = new XmlTv().new XmlprogrammeEpgData();
                            prevChannelId = parser.getAttributeValue(null, "channel");
                            
                            String start = parser.getAttributeValue(null, "start");
                            String end = parser.getAttributeValue(null, "stop");
                            
                            Date startDate, endDate;
                            try {
                                // An unparsable or missing start falls back to the epoch, so the
                                // programme is still kept, with that fallback time and day.
                                startDate = fullDateFormat.parse(start);
                            } catch (Exception e) {
                                startDate = new Date();
                                startDate.setTime(0);
                            }
                            try {
                                endDate = fullDateFormat.parse(end);
                            } catch (Exception e) {
                                endDate = new Date();
                                endDate.setTime(0);
                            }
                            
                            if (startDate != null) {
                                prevDay = dayFormat.format(startDate);
                            }
                            
                            // 频道或日期变化时保存之前的数据
                            if (lastDay != null && lastChannelId != null 
                                    && (!lastChannelId.equals(prevChannelId) || !lastDay.equals(prevDay))) {
                                keyBuilder.setLength(0);
                                keyBuilder.append(lastChannelId).append("_").append(lastDay);
                                epgMap.put(keyBuilder.toString(), epgList);
                                epgList = new ArrayList<>();
                            } else if (lastDay == null || lastChannelId == null) {
                                epgList = new ArrayList<>();
                            }
                            
                            // 设置节目数据
                            if (startDate != null) {
                                currentProgramme.setStartTime(timeFormat.format(startDate));
                            }
                            if (endDate != null) {
                                currentProgramme.setEndTime(timeFormat.format(endDate));
                            }

                            // Moves to the programme's first child element and takes its text as
                            // the title, so the title must be the first child; nextText then
                            // leaves the parser on that child's end tag.
                            parser.nextTag();
                            currentProgramme.setTitle(parser.nextText());
                            
                            epgList.add(currentProgramme);
                            break;
                    }
                }
                // After a channel or programme has been handled, this advances past the end tag
                // where the parser stopped.
                eventType = parser.next();
            }      
        } catch (XmlPullParserException | IOException e) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "XmlTv EPG解析出错" + e.getMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Nothing is written, and no toast is shown, when no programme groups were collected.
     */
    public final void saveEpgJson(HashMap<String, ArrayList<XmlTv.XmlprogrammeEpgData>> epgMap) {
        if (epgMap.isEmpty()) {
            return;
        }
            
        try {
            // The loop below works on a copy of the channel table.
            HashMap<String, XmlTv> channelMapCopy = new HashMap<>(channelMap);
            final StringBuilder pathBuilder = new StringBuilder(64);
            final StringBuilder keyBuilder = new StringBuilder(32);

            for (HashMap.Entry<String, ArrayList<XmlTv.XmlprogrammeEpgData>> entry : epgMap.entrySet()) {
                String id;
                String dateStr;
                ArrayList<XmlTv.XmlprogrammeEpgData> epgList;

                // 分割KEY为频道ID和日期
                String rawKey = entry.getKey();
                // Split on the last "_": the date never contains one, the channel id may.
                int split = rawKey.lastIndexOf('_');
                if (split < 0) {
                    continue;
                }
                id = rawKey.substring(0, split);
                dateStr = rawKey.substring(split + 1);
                epgList = entry.getValue();

                XmlTv channel = channelMapCopy.get(id);
                // Groups whose channel has no channel element, or whose channel has no display
                // names, are skipped without a file.
                if (channel == null) {
                    continue;
                }

                List<String> displayNames = channel.getDisplayNames();
                if (displayNames == null || displayNames.isEmpty()) {
                    continue;
                }

                // 提前构建路径
                pathBuilder.setLength(0);
                // All display names for one channel-day share the directory epgDir/<day>.
                pathBuilder.append(AppPaths.epgDir).append("/").append(dateStr);
                String dirPath = pathBuilder.toString();

                // 对每个显示名称保存节目数据
                for (String displayName : displayNames) {
                    // File name, JSON channel_name and cache key all use the lowercased name, so
                    // lookups must lowercase too.
                    String lowerName = displayName.toLowerCase();
                    
                    JSONObject jsonAll = new JSONObject();
                    try {
                        jsonAll.put("channel_name", lowerName);
                        jsonAll.put("date", dateStr);
                        
                        JSONArray jsonDetails = new JSONArray();
                        if (epgList != null) {
                            for (XmlTv.XmlprogrammeEpgData data : epgList) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("start", data.getStartTime());
                                    jsonObject.put("end", data.getEndTime());
                                    jsonObject.put("title", data.getTitle());
                                    jsonDetails.put(jsonObject);
                                } catch (JSONException e) {
                                    // A programme that fails to serialise is left out while the
                                    // rest of the list is still written.
                                    e.printStackTrace();
                                }
                            }
                        }
                        jsonAll.put("epg_data", jsonDetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }

                    // 保存文件
                    String fileName = lowerName + ".json";
                    // Skips a display name whose resolved path would leave the day directory, such
                    // as one containing "../" or a path separator.
                    if (!isInsideDir(dirPath, fileName)) {
                        continue;
                    }
                    String filePath = dirPath + "/" + fileName;
                    network.TextHelper.writeText(jsonAll.toString(), dirPath, fileName);
                    
                    // 添加到MapCache
                    keyBuilder.setLength(0);
                    keyBuilder.append(lowerName).append("_").append(dateStr);
                    // Records where each name-and-day file went, under the key
                    // "lowercasedName_day".
                    MapCache.epgFilePaths.put(keyBuilder.toString(), filePath);
                }
            }
            
            // The count is the number of channel-day groups, including groups skipped above, not
            // the number of files written.
            ToastUtil.showToast(0, 
                "XmlTv EPG解析完成，已更新" + epgMap.size() + "个频道数据至本地");
            // Empties the in-memory EPG cache held by LivePlayActivity once all files are written.
            LivePlayActivity.epgCache.clear();
        } catch (Exception e) {
            ToastUtil.showToast(ToastUtil.TYPE_ERROR, "XmlTv EPG保存出错" + e.getMessage());
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first; the
     * trailing separator keeps a sibling directory that only shares a name prefix from matching,
     * and any I/O error counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String fileName) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(dirPath, fileName).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
