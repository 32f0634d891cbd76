package task;

/** Bridge object held by the live screen (LivePlayActivity.liveBridge). */
public class LiveBridge {
}
