// Stand-in for the AppLog SDK's request tracer interface (com.bytedance.applog.monitor.network.INetworkRequestTracer):
// what a log request reports about itself before it ends.
package com.bytedance.applog.monitor.network;

public interface INetworkRequestTracer {
    void setReqBodyLength(long reqBodyLength);

    void setSuccess(boolean isSuccess);

    void setBackground(boolean isBackground);

    void setStatusCode(int statusCode);

    void setErrorCode(int errorCode);

    boolean isEnabled();

    void setRequestBody(byte[] body);

    void setMessage(String message);

    void setResponseBody(String body);

    void setHttpHeaders(String httpHeaders);

    void addExtra(String key, Object value);

    void handleException(Throwable e);

    void end();
}
