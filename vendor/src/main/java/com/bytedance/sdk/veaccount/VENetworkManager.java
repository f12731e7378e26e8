/*
 * Executes the APIRequest objects that VEAccountAPI builds and reports each outcome to a
 * VEAPICallback. enqueue chooses a path by request.method, prepares the URL and parameters, and
 * calls its own executeGet, executePost or postFile. The response body is then parsed as JSON and
 * wrapped by APIResponse.responseWithJSONObject. A successful APIResponse goes to onSuccess, and
 * every failure, from an unsupported method to a thrown exception, goes to onError, both posted
 * through mainHandler. A captcha error also stores a retry in the static retryBlock slot, which
 * retryLastRequest takes and runs.
 */
package com.bytedance.sdk.veaccount;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.veaccount.network.INetWork;
import com.bytedance.sdk.veaccount.network.TTHeader;
import com.bytedance.sdk.veaccount.network.MelveRenAdapter;
import com.bytedance.sdk.veaccount.network.TTResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs each request on its own new thread and posts the outcome to the main thread. The INetWork
 * methods each delegate to a fresh MelveRenAdapter.
 */
public class VENetworkManager implements INetWork {
    private static final String TAG = "VENetworkManager";
    /**
     * The largest int value. It is passed unchanged as maxLength to every adapter call below, so
     * no request sets a tighter limit.
     */
    private static final int DEFAULT_MAX_LENGTH = Integer.MAX_VALUE;
    private static volatile VENetworkManager instance;
    /**
     * One slot for the whole process, shared by all threads and guarded by the class lock. A
     * second captcha error that arrives before a retry replaces the first stored request.
     */
    private static Runnable retryBlock;

    /**
     * Bound to the main looper, so callbacks run on the main thread whichever worker produced
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Uses the same double-checked locking as VEAccountAPI.getInstance and relies on the volatile
     * field.
     */
    public static VENetworkManager getInstance() {
        if (instance == null) {
            synchronized (VENetworkManager.class) {
                if (instance == null) {
                    instance = new VENetworkManager();
                }
            }
        }
        return instance;
    }

    public void enqueue(APIRequest request, VEAPICallback callback) {
        // Each call starts a new thread, with no pool and no cancellation, so the results of
        // separate requests may arrive in any order.
        new Thread(() -> {
            try {
                List<TTHeader> headers = request.headers;
                // A null header list is replaced by an empty one, so the adapter always receives a
                // list.
                if (headers == null) {
                    headers = new ArrayList<>();
                }

                TTResponse response;

                switch (request.method) {
                    case 0: // GET
                        // GET parameters are encoded into the URL. Unlike POST, no sdk_source or
                        // passport_support_flow is added.
                        UrlBuilder getBuilder = new ParamLimitUrlBuilder(request.url);

                        if (request.parms != null) {
                            for (Map.Entry<String, String> entry : request.parms.entrySet()) {
                                getBuilder.addBusinessParam(entry.getKey(), entry.getValue());
                            }
                        }
                        addCsrfToken(request.url, headers);
                        response = executeGet(DEFAULT_MAX_LENGTH, getBuilder.toString(), headers);
                        break;
                    case 1: // POST
                        UrlBuilder postBuilder = new UrlBuilder(request.url);

                        // Copying leaves the request's own map unchanged, so a retry of the same
                        // request starts from the caller's values. The two fixed keys then
                        // overwrite any caller value with the same name.
                        Map<String, String> postParams = request.parms != null ? new HashMap<>(request.parms) : new HashMap<>();
                        postParams.put("sdk_source", "app");
                        // Read at send time, so a retried request carries the value that is
                        // current when it is resent.
                        postParams.put("passport_support_flow", ErrorHandlerCenter.getPassportSupportFlow());

                        addCsrfToken(request.url, headers);
                        response = executePost(DEFAULT_MAX_LENGTH, postBuilder.toString(), postParams, headers);
                        break;
                    case 2: // MULTIPART
                        UrlBuilder multipartBuilder = new UrlBuilder(request.url);

                        Map<String, String> multipartParams = request.parms != null ? new HashMap<>(request.parms) : new HashMap<>();
                        multipartParams.put("sdk_source", "app");
                        multipartParams.put("passport_support_flow", ErrorHandlerCenter.getPassportSupportFlow());

                        addCsrfToken(request.url, headers);
                        // request.paramName is passed as the adapter's fileName argument, together
                        // with filePath.
                        response = postFile(DEFAULT_MAX_LENGTH, multipartBuilder.toString(), multipartParams, request.paramName, request.filePath, headers);
                        break;
                    default:
                        // Reported through the callback without any network call, and the message
                        // includes the method value.
                        dispatchError(callback, new IllegalArgumentException("Unsupported method: " + request.method));
                        return;
                }

                if (response == null) {
                    // A null response becomes a NetworkError VEError.
                    dispatchError(callback, new VEError(VEError.CODE_NETWORK_ERROR, "Network request failed: null response"));
                    return;
                }

                String body = "";
                try {
                    body = response.getBody();
                    // A missing or empty body is reported as an InvalidParameters error rather
                    // than a network error; the HTTP status code is not looked at here.
                    if (body == null || body.isEmpty()) {
                        dispatchError(callback, new VEError(VEError.CODE_INVALID_PARAMETERS, "Empty response"));
                        return;
                    }
                    
                    // The body must be a JSON object. An array or plain text throws JSONException,
                    // which the inner catch turns into an InvalidParameters VEError with the
                    // parser's message.
                    JSONObject jsonResponse = new JSONObject(body);
                    
                    Map<String, String> responseHeaders = new HashMap<>();
                    // Headers are flattened into a map, so for a repeated name only the last value
                    // is kept; two Set-Cookie headers leave just the second.
                    if (response.getHeaders() != null) {
                        for (TTHeader h : response.getHeaders()) {
                             responseHeaders.put(h.getName(), h.getValue());
                        }
                    }
                    
                    // APIResponse decides success or failure from the JSON, the status code, the
                    // headers and the raw flag; this method only acts on its verdict.
                    APIResponse result = APIResponse.responseWithJSONObject(
                            jsonResponse,
                            response.getCode(),
                            responseHeaders,
                            null,
                            request.isRaw
                    );
                    
                    if (result.isSuccess()) {
                        dispatchSuccess(callback, result);
                    } else {
                        // Error might have its own specific error code/message from APIResponse
                        VEError error = result.getVEError();
                        // The retry closure is stored before the error is posted, so a handler
                        // that calls retryLastRequest from onError already finds it. The closure
                        // enqueues the same request and callback again.
                        if (error != null && VEError.CODE_NEED_CAPTCHA.equals(error.getCode())) {
                            synchronized (VENetworkManager.class) {
                                retryBlock = () -> enqueue(request, callback);
                            }
                        }
                        dispatchError(callback, error);
                    }
                    
                } catch (JSONException jsonEx) {
                    dispatchError(callback, new VEError(VEError.CODE_INVALID_PARAMETERS, "Invalid JSON response: " + jsonEx.getMessage()));
                }

            } catch (Exception e) {
                // Anything else that is thrown, including exceptions from the adapter calls, is
                // passed to onError unchanged.
                dispatchError(callback, e);
            }
        }).start();
    }

    private void dispatchSuccess(VEAPICallback callback, APIResponse response) {
        // With a null callback the result is dropped without notice.
        if (callback == null) return;
        mainHandler.post(() -> callback.onSuccess(response));
    }

    private void dispatchError(VEAPICallback callback, Exception e) {
        // A null callback drops the error too; otherwise the exception object is delivered as it
        // is.
        if (callback == null) return;
        mainHandler.post(() -> callback.onError(e));
    }

    /**
     * Runs the stored retry on the calling thread; enqueue then starts its own worker thread. The
     * slot is cleared before running, so a repeated call does nothing until another captcha error.
     */
    public static void retryLastRequest() {
        Runnable block;
        // Reading and clearing happen in one locked step, so two concurrent callers cannot both
        // run the same stored retry.
        synchronized (VENetworkManager.class) {
            block = retryBlock;
            retryBlock = null;
        }
        if (block != null) {
            // Runs outside the lock, so the new worker thread can store a fresh retry without
            // waiting on this caller.
            block.run();
        }
    }


    @Override
    public TTResponse executeGet(int maxLength, String urlString, List<TTHeader> headers) throws Exception {
        return new MelveRenAdapter().executeGet(maxLength, urlString, headers);
    }

    @Override
    public TTResponse executePost(int maxLength, String urlString, Map<String, String> params, List<TTHeader> headers) throws Exception {
        return new MelveRenAdapter().executePost(maxLength, urlString, params, headers);
    }

    @Override
    public TTResponse postFile(int maxLength, String urlString, Map<String, String> params, String fileName, String filePath, List<TTHeader> headers) throws Exception {
        return new MelveRenAdapter().postFile(maxLength, urlString, params, fileName, filePath, headers);
    }

    @Override
    public int checkResponseException(Context context, Throwable t) {
        // Subclasses of IOException are checked before IOException itself
        if (t instanceof SocketTimeoutException) {
            return -3;
        } else if (t instanceof SSLException) {
            return -4;
        } else if (t instanceof IOException) {
            return -2;
        }
        return -1;
    }

    private void addCsrfToken(String url, List<TTHeader> headers) {
    }

    private void addRequestHeader(List<TTHeader> headers, String url) {
    }

    // Stub adapter that always returns a fixed success response
    public static class OkHttpAdapter {
        public TTResponse executeGet(String url, List<TTHeader> headers) throws Exception {
             List<TTHeader> h = new ArrayList<>();
             h.add(new TTHeader("x-tt-logid", "logid12345"));
             return new TTResponse(200, "{\"Result\":{\"Status\":\"Success\"}}", h);
        }

        public TTResponse executePost(String url, Map<String, String> params, List<TTHeader> headers) throws Exception {
             List<TTHeader> h = new ArrayList<>();
             h.add(new TTHeader("x-tt-logid", "logid12345"));
             return new TTResponse(200, "{\"Result\":{\"Status\":\"Success\"}}", h);
        }
        
        public TTResponse postFile(String url, Map<String, String> params, String paramName, String filePath, List<TTHeader> headers) throws Exception {
             List<TTHeader> h = new ArrayList<>();
             h.add(new TTHeader("x-tt-logid", "logid12345"));
             return new TTResponse(200, "{\"Result\":{\"Status\":\"Success\"}}", h);
        }

        private OkHttpAdapter() {
        }
    }
}
