package app.handler;

import app.livechannel.GroupClickListener;

/**
 * Listener of the group adapter (kind 8, owner is the channel popup); the script runner keeps its
 * Python object in pyObject.
 */
public final class GroupClickHandler implements GroupClickListener {

    public final Object owner;
    public final int kind;
    public Object pyObject;

    public GroupClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
