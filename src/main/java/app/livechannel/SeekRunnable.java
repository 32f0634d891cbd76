package app.livechannel;

import xyz.doikki.videoplayer.player.AbstractPlayer;

/**
 * Runs one deferred action chosen by kind. Kind 0 needs a TrackAdapter target. A mismatched target
 * fails the cast when run.
 */
public final class SeekRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long positionMs;

    /**
     * The argument order (target, positionMs, kind) differs from the field order.
     */
    public SeekRunnable(Object target, long positionMs, int kind) {
        this.kind = kind;
        this.target = target;
        this.positionMs = positionMs;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Restore the playback position after a track switch and resume
                AbstractPlayer player = ((TrackAdapter) target).player;
                player.seekTo(positionMs);
                player.start();
                return;
            }
        }
    }
}
