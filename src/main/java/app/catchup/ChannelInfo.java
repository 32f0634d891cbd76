/*
 * Plain holder for a channel's name, group, url and item list.
 */
package app.catchup;

import java.util.ArrayList;

public final class ChannelInfo {
    public ArrayList items = new ArrayList();
    public String group;
    public String url;
    public String name;
}
