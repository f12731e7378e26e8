/*
 * Decides whether a request body should carry an MD5 digest, and wraps it in a TypedOutput that
 * serializes the body into memory once and serves both the bytes and their hex digest.
 * isRequestBodyMd5Supported gates on experimental switches and the declared content length. The
 * wrapper returned by convertWithMd5 fills its cached bytes and digest lazily through one helper,
 * which writeTo and md5Stub share, so whichever runs first does the serialization. length reports
 * the declared length until the bytes are cached.
 */
package com.bytedance.ttnet.retrofit;

import com.bytedance.retrofit2.mime.DigestUtil;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.melveren.IRequestBodyMd5Provider;
import com.bytedance.ttnet.config.ExperimentalSwitches;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

public class TTRequestBodyMd5Provider implements IRequestBodyMd5Provider {
    @Override
    public boolean isRequestBodyMd5Supported(RequestBody requestBody) {
        if (!ExperimentalSwitches.isEnableRequestBodyMd5()) {
            return false;
        }

        try {
            long len = requestBody.contentLength();
            // A content length of -1 means the length is unknown, as with a streamed body, so a
            // separate switch decides these.
            if (len == -1) {
                return ExperimentalSwitches.isSupportRequestBodyMd5Chunk();
            }

            int limit = ExperimentalSwitches.getRequestBodyMd5SizeUpperLimit();
            // Empty bodies and bodies at or above the limit are rejected; with a limit of 1024, a
            // 1023-byte body passes and a 1024-byte body does not.
            if (len > 0 && len < limit) {
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    @Override
    public TypedOutput convertWithMd5(final RequestBody requestBody) {
        return new TypedOutput() {

            // The cached bytes and digest are plain fields with no locking.
            private byte[] mBodyBytes;
            private String mBodyMd5Stub;

            private void ensureBodyBytesAndMd5() {
                // A failed attempt leaves the digest null, so a later call serializes the body
                // again.
                if (mBodyBytes != null && mBodyMd5Stub != null) {
                    return;
                }

                ByteArrayOutputStream baos = null;
                BufferedSink sink = null;
                try {
                    baos = new ByteArrayOutputStream();
                    sink = Okio.buffer(Okio.sink(baos));
                    requestBody.writeTo(sink);
                    // Flushing pushes the buffered bytes into the byte stream before they are
                    // copied out.
                    sink.flush();
                    mBodyBytes = baos.toByteArray();
                    mBodyMd5Stub = DigestUtil.md5Hex(mBodyBytes);
                } catch (Throwable t) {
                    mBodyMd5Stub = null;
                } finally {
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (Throwable ignored) {
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }

            @Override
            public String mimeType() {
                // Returns an empty string, not null, when the body has no content type.
                if (requestBody.contentType() != null) {
                    return requestBody.contentType().toString();
                }
                return "";
            }

            @Override
            public long length() {
                // Once serialized, the real buffered size is reported; before that, the declared
                // length is used, and -1 if reading it throws.
                if (mBodyBytes != null) {
                    return mBodyBytes.length;
                }

                try {
                    return requestBody.contentLength();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                return -1;
            }

            @Override
            public void writeTo(OutputStream os) throws IOException {
                // The sink is flushed but not closed, so the caller's stream stays open.
                BufferedSink sink = Okio.buffer(Okio.sink(os));

                if (mBodyBytes == null) {
                    ensureBodyBytesAndMd5();
                }
                if (mBodyBytes == null) {
                    throw new IOException("Request body serialization failed");
                }
                sink.write(mBodyBytes);
                sink.flush();
            }

            @Override
            public String fileName() {
                return null;
            }

            @Override
            public String md5Stub() {
                if (mBodyMd5Stub != null) {
                    return mBodyMd5Stub;
                }

                // Serializes on demand and returns null if that failed.
                ensureBodyBytesAndMd5();
                return mBodyMd5Stub;
            }
        };
    }
}
