package com.capacitorjs.plugins.filesystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

/** Streams a single HTTPS response to a new file while enforcing a strict byte ceiling. */
final class BoundedFileDownloader {

    private static final int CONNECT_TIMEOUT_MILLIS = 60_000;
    private static final int READ_TIMEOUT_MILLIS = 60_000;
    /** Hard ceiling for maxBytes. */
    static final long HARD_MAX_BYTES = 512L * 1024L * 1024L;
    /**
     * Ten minutes, used as the registry's default deadline for the whole download.
     */
    static final long TOTAL_TIMEOUT_MILLIS = 600_000L;
    private static final int BUFFER_SIZE = 64 * 1024;

    /** Opens the connection for a validated URL. */
    public interface ConnectionFactory {
        HttpsURLConnection open(URL url) throws IOException;
    }

    /** Outcome of a completed download: the number of bytes written. */
    public static final class Result {
        final long bytes;

        public Result(long bytes) {
            this.bytes = bytes;
        }
    }

    public enum CancellationReason {
        NONE,
        CALLER,
        TIMEOUT,
        DESTROYED
    }

    /** Shared state between the download worker and its cancellation, timeout, or destroy paths. */
    public static final class CancellationToken {
        private final AtomicReference<CancellationReason> reason =
                new AtomicReference<>(CancellationReason.NONE);
        private volatile HttpsURLConnection connection;
        /** The worker is interruptible, but we still observe the reason before doing work. */
        private volatile Thread workerThread;

        public boolean cancel(CancellationReason cancellationReason) {
            // The first reason wins. Later calls still disconnect and interrupt but return false.
            boolean firstReason = reason.compareAndSet(CancellationReason.NONE, cancellationReason);
            HttpURLConnection active = connection;
            // Disconnecting unblocks socket reads that a thread interrupt alone may not stop.
            if (active != null) active.disconnect();
            Thread worker = workerThread;
            if (worker != null) worker.interrupt();
            return firstReason;
        }

        public CancellationReason getReason() {
            return reason.get();
        }

        public void attachToCurrentThread() throws InterruptedIOException {
            workerThread = Thread.currentThread();
            throwIfCancelled();
        }

        public void attachConnection(HttpsURLConnection pendingConnection) throws InterruptedIOException {
            connection = pendingConnection;
            // This has the same set-then-check order as cancel(), so a cancel racing with attach
            // still disconnects the connection.
            if (getReason() != CancellationReason.NONE) pendingConnection.disconnect();
            throwIfCancelled();
        }

        public void throwIfCancelled() throws InterruptedIOException {
            // This also honours the interrupt sent by Future.cancel(true).
            if (getReason() != CancellationReason.NONE || Thread.currentThread().isInterrupted()) {
                throw interrupted();
            }
        }

        public void detach() {
            connection = null;
            workerThread = null;
            // This clears any interrupt from cancel() so the reused executor thread does not carry
            // it into its next task.
            Thread.interrupted();
        }
    }

    public static Result download(String rawUrl, File destination, long maxBytes) throws IOException {
        return download(rawUrl, destination, maxBytes, new CancellationToken(), url -> (HttpsURLConnection) url.openConnection());
    }

    public static Result download(String rawUrl, File destination, long maxBytes, ConnectionFactory connectionFactory) throws IOException {
        return download(rawUrl, destination, maxBytes, new CancellationToken(), connectionFactory);
    }

    public static Result download(
            String rawUrl,
            File destination,
            long maxBytes,
            CancellationToken cancellationToken
    ) throws IOException {
        return download(rawUrl, destination, maxBytes, cancellationToken, url -> (HttpsURLConnection) url.openConnection());
    }

    public static Result download(
            String rawUrl,
            File destination,
            long maxBytes,
            CancellationToken cancellationToken,
            ConnectionFactory connectionFactory
    ) throws IOException {
        URL url = validateHttpsUrl(rawUrl);
        validateMaxBytes(maxBytes);

        HttpsURLConnection connection = null;
        boolean destinationCreated = false;
        try {
            // The worker is attached before any file is created, so a cancellation that came
            // earlier leaves nothing on disk.
            cancellationToken.attachToCurrentThread();
            // createNewFile never overwrites an existing file. Only a file this call created is
            // deleted on failure.
            createNewDestination(destination);
            destinationCreated = true;
            cancellationToken.throwIfCancelled();
            connection = connectionFactory.open(url);
            cancellationToken.attachConnection(connection);
            connection.setRequestMethod("GET");
            // Redirects are rejected, not followed.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            // Asking for an uncompressed body keeps the counted bytes equal to the stored bytes.
            connection.setRequestProperty("Accept-Encoding", "identity");

            int status = connection.getResponseCode();
            // Because redirects are not followed, any 3xx response also ends up here.
            if (status < 200 || status > 299) {
                throw new IOException("Download returned HTTP status " + status + "; redirects are not allowed");
            }
            // This is -1 when the length is unknown, which passes the check. The copy loop
            // enforces the real limit whatever the header says.
            long declaredLength = connection.getContentLengthLong();
            if (declaredLength > maxBytes) {
                throw new IOException("Download exceeds maxBytes");
            }
            long copiedBytes;
            try (InputStream input = connection.getInputStream();
                 FileOutputStream output = new FileOutputStream(destination, false)) {
                copiedBytes = copyBounded(input, output, maxBytes, cancellationToken);
                output.getFD().sync();
            }
            // A cancel that arrives during sync or close still fails the download and removes the
            // file.
            cancellationToken.throwIfCancelled();
            return new Result(copiedBytes);
        } catch (IOException | RuntimeException downloadFailure) {
            try {
                // A failed delete is attached as suppressed, so the original failure is still the
                // one thrown.
                if (destinationCreated && destination.exists() && !destination.delete()) {
                    downloadFailure.addSuppressed(new IOException("Unable to remove incomplete download"));
                }
            } catch (SecurityException deleteFailure) {
                downloadFailure.addSuppressed(deleteFailure);
            }
            throw downloadFailure;
        } finally {
            if (connection != null) connection.disconnect();
            cancellationToken.detach();
        }
    }

    public static URL validateHttpsUrl(String rawUrl) throws IOException {
        // Reject backslashes and control characters before parsing.
        if (rawUrl == null || rawUrl.isEmpty() || rawUrl.indexOf('\\') >= 0 || containsUnsafeUrlCharacter(rawUrl)) {
            throw new IOException("url must be a safe HTTPS URL");
        }
        URI uri;
        try {
            uri = new URI(rawUrl);
        } catch (URISyntaxException e) {
            throw new IOException("url must be a safe HTTPS URL", e);
        }
        // getHost() is null when the authority cannot be parsed as a host, so such URLs are
        // rejected too.
        if (uri.isOpaque() || !"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getHost().isEmpty()
                || uri.getRawUserInfo() != null || uri.getRawFragment() != null) {
            throw new IOException("url must be HTTPS without credentials or a fragment");
        }
        return uri.toURL();
    }

    public static long copyBounded(InputStream input, OutputStream output, long maxBytes) throws IOException {
        // With a fresh token, only an interrupt of the calling thread can stop this copy.
        return copyBounded(input, output, maxBytes, new CancellationToken());
    }

    private static long copyBounded(
            InputStream input,
            OutputStream output,
            long maxBytes,
            CancellationToken cancellationToken
    ) throws IOException {
        validateMaxBytes(maxBytes);
        byte[] buffer = new byte[BUFFER_SIZE];
        long copied = 0;
        while (true) {
            cancellationToken.throwIfCancelled();
            int read = input.read(buffer);
            if (read < 0) break;
            // A zero-length read is retried, and the cancellation check runs again first.
            if (read == 0) continue;
            // Written as a subtraction so it cannot overflow. With maxBytes 100, copied 90 and
            // read 11, 11 > 10 throws before any of that chunk is written, so copied never exceeds
            // maxBytes.
            if (read > maxBytes - copied) {
                throw new IOException("Download exceeds maxBytes");
            }
            output.write(buffer, 0, read);
            copied += read;
        }
        output.flush();
        return copied;
    }

    private static void createNewDestination(File destination) throws IOException {
        if (destination == null) throw new IOException("destination is required");
        File parent = destination.getParentFile();
        if (parent == null) throw new IOException("destination must have a parent directory");
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Unable to create destination parent directory");
        }
        if (!destination.createNewFile()) {
            throw new IOException("destination must not already exist");
        }
    }

    private static void validateMaxBytes(long maxBytes) throws IOException {
        // The API has no unlimited mode: zero, negative, and unrealistic values are rejected.
        if (maxBytes <= 0 || maxBytes > HARD_MAX_BYTES) {
            throw new IOException("maxBytes must be between 1 and " + HARD_MAX_BYTES);
        }
    }

    private static boolean containsUnsafeUrlCharacter(String value) {
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            // This covers space, all control characters and DEL. Non-ASCII characters pass this
            // check.
            if (ch <= 0x20 || ch == 0x7f) return true;
        }
        return false;
    }

    private static InterruptedIOException interrupted() {
        return new InterruptedIOException("Download interrupted");
    }

    private BoundedFileDownloader() {}
}
