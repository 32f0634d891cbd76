/*
 * Reads an HLS playlist and hands its segments, one after another, as a single byte stream to a
 * progressive source with the default extractors, unlike media3's HlsMediaSource, which loads each
 * segment as its own chunk and switches between variants by bandwidth; here a master playlist
 * always gives its first variant.
 */
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.UriUtil;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.WrappingMediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayDeque;

/**
 * Stand-in for media3-exoplayer-hls, which no registry serves: the HlsMediaSource.Factory that
 * DefaultMediaSourceFactory loads for HLS. It reads the playlist (a master playlist's first
 * variant) through the DataSource.Factory it is given and hands its segments one after another,
 * as one stream, to media3's own TS extractor; a live playlist is read again for new segments.
 */
public final class HlsMediaSource extends WrappingMediaSource {

    private HlsMediaSource(MediaSource segments) {
        super(segments);
    }

    public static final class Factory implements MediaSource.Factory {

        private final ProgressiveMediaSource.Factory segments;

        public Factory(DataSource.Factory dataSourceFactory) {
            segments = new ProgressiveMediaSource.Factory(() -> new Segments(dataSourceFactory.createDataSource()),
                    new DefaultExtractorsFactory());
        }

        @Override
        public Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
            segments.setDrmSessionManagerProvider(drmSessionManagerProvider);
            return this;
        }

        @Override
        public Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
            segments.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_HLS};
        }

        @Override
        public HlsMediaSource createMediaSource(MediaItem mediaItem) {
            return new HlsMediaSource(segments.createMediaSource(mediaItem));
        }
    }

    /** The segments of the playlist at the opened URI, read through upstream one after another. */
    private static final class Segments implements DataSource {

        private final DataSource upstream;
        private final ArrayDeque<Uri> queue = new ArrayDeque<>();
        private Uri playlist;
        private long lastSequence;
        private long targetDurationMs;
        private boolean ended;
        private boolean segmentOpen;

        Segments(DataSource upstream) {
            this.upstream = upstream;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            upstream.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            playlist = dataSpec.uri;
            lastSequence = -1;
            ended = false;
            queue.clear();
            readPlaylist();
            return C.LENGTH_UNSET;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            while (true) {
                if (segmentOpen) {
                    int read = upstream.read(buffer, offset, length);
                    if (read != C.RESULT_END_OF_INPUT) return read;
                    upstream.close();
                    segmentOpen = false;
                } else if (!queue.isEmpty()) {
                    upstream.open(new DataSpec(queue.poll()));
                    segmentOpen = true;
                } else if (ended) {
                    return C.RESULT_END_OF_INPUT;
                } else {
                    // A live playlist: read it again after half a target duration.
                    try {
                        Thread.sleep(targetDurationMs / 2);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                    readPlaylist();
                }
            }
        }

        /** Queues the segments after the last queued one (by media sequence number). */
        private void readPlaylist() throws IOException {
            String base;
            String[] lines;
            try {
                upstream.open(new DataSpec(playlist));
                base = upstream.getUri().toString();
                lines = Util.fromUtf8Bytes(DataSourceUtil.readToEnd(upstream)).split("\n");
            } finally {
                upstream.close();
            }
            long sequence = 0;
            boolean variant = false;
            for (String line : lines) {
                line = line.trim();
                if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    sequence = Long.parseLong(line.substring(22).trim());
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    targetDurationMs = Long.parseLong(line.substring(22).trim()) * 1000;
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    Uri uri = UriUtil.resolveToUri(base, line);
                    if (variant) {
                        playlist = uri;
                        readPlaylist();
                        return;
                    }
                    if (sequence > lastSequence) {
                        queue.add(uri);
                        lastSequence = sequence;
                    }
                    sequence++;
                }
            }
        }

        @Override
        public Uri getUri() {
            return playlist;
        }

        @Override
        public void close() throws IOException {
            segmentOpen = false;
            upstream.close();
        }
    }
}
