package livetask;

/** State object held by the live screen (LivePlayActivity.liveState). */
public class LiveState {
}
