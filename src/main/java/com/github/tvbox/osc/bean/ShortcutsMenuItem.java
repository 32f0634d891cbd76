package com.github.tvbox.osc.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Shortcut names of the channel popup's shortcut column. mapItems holds the names a config may
 * list, each with the settings group (LiveSettingDialog index) it opens; functionMap holds the
 * action run for a name, registered by the screen that owns it. MENU is always row 0.
 */
public class ShortcutsMenuItem {
    public static final String MENU = "菜单";
    public static final LinkedHashMap<String, Integer> mapItems = new LinkedHashMap<>();
    public static final HashMap<String, Runnable> functionMap = new HashMap<>();

    static {
        String[] names = {"线路选择", "画面比例", "解码方式", "超时换源", "分类管理", "列表配置", "显示设置", "偏好设置", "其他设置", "相关信息"};
        for (int i = 0; i < names.length; i++) {
            mapItems.put(names[i], i);
        }
    }
}
