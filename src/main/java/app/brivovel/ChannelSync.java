package app.brivovel;

import java.util.LinkedHashSet;
import java.util.Set;

/** Channel names of a loaded list that LiveTask kind 6 adds to the hint dialog's choices. */
public final class ChannelSync {
    public final ChannelSync loader = this;
    public final Set<String> channels = new LinkedHashSet<>();
}
