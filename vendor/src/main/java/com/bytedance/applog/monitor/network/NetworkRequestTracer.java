/*
 * Collects the details of one HTTP request through setters and handleException, then end() passes
 * them to NetworkMonitor.requestFinished together with a JSON object of extras. The constructor
 * fixes the start time and a process-wide sequence number, so a tracer should be created as its
 * request begins. Setters may be called in any order before end(); fields never set are reported
 * as zero, false or null.
 */
package com.bytedance.applog.monitor.network;

import android.util.Base64;

import com.bytedance.applog.monitor.v3.impl.NetworkMonitor;
import com.bytedance.bdinstall.RangersHttpException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestTracer implements INetworkRequestTracer {

    /**
     * Shared by all tracers in the process; each constructor takes the next value, starting at 1,
     * and appends it to the prefix, so prefix "log" with index 7 gives requestId "log_7".
     */
    private static final AtomicInteger sRequestIndexId = new AtomicInteger(0);
    /**
     * Set when this class is loaded, so app_run_duration counts from that moment rather than from
     * this request's start.
     */
    private static final long coldStartTime = System.currentTimeMillis();

    private final Map<String, Object> customExtras = new HashMap<>();
    private final NetworkMonitor monitor;
    private final long startTime;
    private final int indexId;
    private final String requestId;
    private final String url;

    private long reqBodyLength;
    private boolean isSuccess;
    private boolean isBackground;
    private int statusCode;
    private int errorCode;
    private byte[] reqBody;
    private String message;
    private long respBodyLength;
    private String httpHeaders;

    public NetworkRequestTracer(NetworkMonitor monitor, String requestPrefix, String url) {
        this.monitor = monitor;
        indexId = sRequestIndexId.incrementAndGet();
        requestId = requestPrefix + "_" + indexId;
        this.url = url;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void setReqBodyLength(long reqBodyLength) {
        this.reqBodyLength = reqBodyLength;
    }

    @Override
    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Override
    public void setBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }

    @Override
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * A null body is ignored and keeps any earlier length and body; otherwise the array length
     * replaces a value given to setReqBodyLength.
     */
    @Override
    public void setRequestBody(byte[] body) {
        if (body != null) {
            reqBodyLength = body.length;
            reqBody = body;
        }
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Only the string's length in chars is kept, not the body itself.
     */
    @Override
    public void setResponseBody(String body) {
        if (body != null) {
            respBodyLength = body.length();
        }
    }

    @Override
    public void setHttpHeaders(String httpHeaders) {
        this.httpHeaders = httpHeaders;
    }

    @Override
    public void addExtra(String key, Object value) {
        customExtras.put(key, value);
    }

    /**
     * The final message is the combined string, e.g. "rhe:<message>,cause:<cause message>" for
     * RangersHttpException or "e:<message>" otherwise; only RangersHttpException also sets the
     * error code.
     */
    @Override
    public void handleException(Throwable e) {
        StringBuilder message = new StringBuilder();
        if (e instanceof RangersHttpException) {
            RangersHttpException rhe = (RangersHttpException) e;
            setErrorCode(rhe.getResponseCode());
            message.append("rhe:").append(rhe.getMessage());
            Throwable cause = e.getCause();
            if (cause != null && cause.getMessage() != null) {
                setMessage(cause.getMessage());
                message.append(",cause:").append(cause.getMessage());
            }
        } else {
            message.append("e:").append(e.getMessage());
        }
        setMessage(message.toString());
    }

    @Override
    public void end() {
        try {
            long duration = (System.currentTimeMillis() - startTime);
            JSONObject extras = new JSONObject(customExtras);
            // The body is attached only when the message equals "error data" or "empty data",
            // ignoring case; at most 100 bytes are Base64 encoded, so a 250-byte body yields bytes
            // 0 to 99.
            if ((reqBody != null) && ("error data".equalsIgnoreCase(message) || "empty data".equalsIgnoreCase(message))) {
                String req100Base64 = Base64.encodeToString(
                        reqBody, 0, Math.min(reqBody.length, 100), Base64.DEFAULT);
                try {
                    extras.put("req_body_first_100bytes", req100Base64);
                } catch (JSONException e) {

                }
            }
            extras.put("start_time", startTime);
            extras.put("index_id", indexId);
            extras.put("http_headers", httpHeaders);
            extras.put("is_background", isBackground);
            extras.put("app_run_duration", (System.currentTimeMillis() - coldStartTime));
            monitor.requestFinished(requestId, url, reqBodyLength, isSuccess, statusCode,
                    errorCode, respBodyLength, message, duration, extras);
            // Drops the body reference after reporting, so a repeated end() would report again
            // without the body excerpt.
            reqBody = null;
        } catch (Throwable t) {

        }
    }
}
