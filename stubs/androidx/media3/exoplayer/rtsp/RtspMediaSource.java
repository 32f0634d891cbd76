/*
 * Preparing never publishes a timeline, unlike media3's source, which refreshes source info at
 * once; the player sees only the IOException that maybeThrowSourceInfoRefreshError rethrows.
 */
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.Allocator;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

/**
 * Stand-in for media3-exoplayer-rtsp, which no registry serves: a plain RtspMediaSource that takes
 * the RTP transport choice but has no RTSP client, so preparing it fails with an error that names
 * the URL and the transport it would have used.
 */
public final class RtspMediaSource extends BaseMediaSource {

    public static final class Factory implements MediaSource.Factory {

        private boolean forceUseRtpTcp;

        /** RTP over the RTSP TCP connection from the start, instead of UDP first. */
        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            this.forceUseRtpTcp = forceUseRtpTcp;
            return this;
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_RTSP};
        }

        @Override
        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem, forceUseRtpTcp);
        }
    }

    private final MediaItem mediaItem;
    private final boolean forceUseRtpTcp;
    private IOException error;

    private RtspMediaSource(MediaItem mediaItem, boolean forceUseRtpTcp) {
        this.mediaItem = mediaItem;
        this.forceUseRtpTcp = forceUseRtpTcp;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        error = new IOException("No RTSP client for " + mediaItem.localConfiguration.uri + " (RTP over "
                + (forceUseRtpTcp ? "TCP" : "UDP") + ")");
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        if (error != null) throw error;
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        // Unlike media3, which builds an RtspMediaPeriod here, this stub throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void releaseSourceInternal() {
        error = null;
    }
}
