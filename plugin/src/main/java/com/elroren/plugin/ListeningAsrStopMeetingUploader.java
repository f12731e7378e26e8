/*
 * Uploads stop-meeting audio as a multipart POST and adds a local deadline on top of the HTTP
 * client's own timeouts. upload asks the call factory for a cancellable call, schedules a task
 * that cancels it after localTimeoutMillis, and runs the call on the calling thread. Either kind
 * of timeout becomes one error message. The default factory builds the request with OkHttp and
 * streams the file as a fixed-length audio/wav part; another factory can be injected through the
 * second constructor.
 */
package com.elroren.plugin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

final class ListeningAsrStopMeetingUploader {

    private static final MediaType AUDIO_WAV = MediaType.parse("audio/wav");
    /**
     * 64 * 16 * 1024 = 1,048,576 bytes, a 1 MiB buffer allocated anew for each write of the body.
     */
    private static final int COPY_BUFFER_BYTES = 64 * 16 * 1024;

    /**
     * Runs only the local-timeout cancel tasks; the upload itself blocks the caller's thread.
     */
    private final ScheduledExecutorService timeoutExecutor;
    private final UploadCallFactory callFactory;

    public ListeningAsrStopMeetingUploader(ScheduledExecutorService timeoutExecutor) {
        this(timeoutExecutor, new OkHttpUploadCallFactory());
    }

    public ListeningAsrStopMeetingUploader(
            ScheduledExecutorService timeoutExecutor,
            UploadCallFactory callFactory
    ) {
        this.timeoutExecutor = timeoutExecutor;
        this.callFactory = callFactory;
    }

    /**
     * If the scheduled task fired or the client threw SocketTimeoutException, the IOException is
     * rethrown as STOP_MEETING_UPLOAD_TIMEOUT with the original as cause; other IOExceptions pass
     * through unchanged. For example, timeoutMillis 30000 and localTimeoutMillis 20000 cancel the
     * call at 20 s even while bytes are still flowing.
     */
    public UploadResponse upload(
            String uploadUrl,
            String meetingId,
            File audioFile,
            long expectedAudioLengthBytes,
            Map<String, String> headers,
            long timeoutMillis,
            long localTimeoutMillis
    ) throws IOException {
        CancellableUploadCall call = callFactory.create(
                uploadUrl,
                meetingId,
                audioFile,
                expectedAudioLengthBytes,
                headers,
                timeoutMillis
        );
        AtomicBoolean localTimedOut = new AtomicBoolean(false);
        // Cancels the call if it outlives the local timeout.
        Future<?> timeout = timeoutExecutor.schedule(() -> {
            localTimedOut.set(true);
            call.cancel();
        }, localTimeoutMillis, TimeUnit.MILLISECONDS);
        try {
            return call.execute();
        } catch (IOException exception) {
            if (localTimedOut.get() || exception instanceof SocketTimeoutException) {
                throw new IOException("STOP_MEETING_UPLOAD_TIMEOUT", exception);
            }
            throw exception;
        } finally {
            // Drops a pending cancel task after any finish; false does not interrupt a task that
            // is already running.
            timeout.cancel(false);
        }
    }

    public interface UploadCallFactory {
        CancellableUploadCall create(
                String uploadUrl,
                String meetingId,
                File audioFile,
                long expectedAudioLengthBytes,
                Map<String, String> headers,
                long timeoutMillis
        );
    }

    public interface CancellableUploadCall {
        UploadResponse execute() throws IOException;

        void cancel();
    }

    /**
     * A negative expected length is clamped to 0. The declared length is fixed up front rather
     * than read from the file, and each writeTo reopens the file from its start.
     */
    private static RequestBody createFixedLengthAudioBody(File audioFile, long expectedAudioLengthBytes) {
        long contentLength = Math.max(0, expectedAudioLengthBytes);
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return getAudioMediaType();
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream audio = new BufferedInputStream(new FileInputStream(audioFile))) {
                    // The file stream closes when this write ends, even when the copy throws.
                    ListeningAsrStopUploadPolicy.copyExactly(
                            audio,
                            sink.outputStream(),
                            contentLength,
                            new byte[COPY_BUFFER_BYTES]
                    );
                }
            }
        };
    }

    public static final class UploadResponse {
        private final int statusCode;
        private final String body;

        public UploadResponse(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int statusCode() {
            return statusCode;
        }

        public String body() {
            return body;
        }
    }

    public static MediaType getAudioMediaType() {
        return AUDIO_WAV;
    }

    public static RequestBody createAudioBody(File audioFile, long expectedAudioLengthBytes) {
        return createFixedLengthAudioBody(audioFile, expectedAudioLengthBytes);
    }

    public static final class OkHttpUploadCallFactory implements UploadCallFactory {
        @Override
        public CancellableUploadCall create(
                String uploadUrl,
                String meetingId,
                File audioFile,
                long expectedAudioLengthBytes,
                Map<String, String> headers,
                long timeoutMillis
        ) {
            // A new client is built for each upload, with timeoutMillis applied separately to
            // connecting, reading and writing.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();
            RequestBody audioBody = createAudioBody(audioFile, expectedAudioLengthBytes);
            // meeting_id goes as a text part and file_content carries the audio under the file's
            // own name.
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("meeting_id", meetingId)
                    .addFormDataPart("file_content", audioFile.getName(), audioBody)
                    .build();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(uploadUrl)
                    .post(body);
            // Entries with a null or empty name or value are skipped; header() replaces any
            // earlier value for the same name.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String name = header.getKey();
                String value = header.getValue();
                if (name != null && !name.isEmpty() && value != null && !value.isEmpty()) {
                    requestBuilder.header(name, value);
                }
            }
            Call call = client.newCall(requestBuilder.build());
            return new CancellableUploadCall() {
                @Override
                public UploadResponse execute() throws IOException {
                    // try-with-resources closes the response, and a missing body becomes "". A
                    // throw while reading the body reaches upload like any other IOException.
                    try (Response response = call.execute()) {
                        ResponseBody responseBody = response.body();
                        return new UploadResponse(
                                response.code(),
                                responseBody == null ? "" : responseBody.string()
                        );
                    }
                }

                @Override
                public void cancel() {
                    // OkHttp cancellation makes a running execute throw an IOException. Because
                    // the timer sets the flag before cancelling, upload reports it as the timeout
                    // error.
                    call.cancel();
                }
            };
        }

        private OkHttpUploadCallFactory() {}
    }
}
