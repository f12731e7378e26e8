/*
 * Opens and drives a frontier connection on top of the Cronet engine held by the shared Cronet
 * client. The constructor requires that engine to be a CronetUrlRequestContext and creates one
 * single-thread executor, which is handed to the connection and also used by
 * TTFrontierCallbackImpl to deliver messages. startConnection turns a config map and URL list into
 * a builder, sets ids, headers and query params, then builds and starts the connection; the send
 * methods copy payloads into direct buffers and return false until a connection exists. The
 * connection mode arrives later through the callback and drives privateProtocolEnabled and
 * privateProtocolProxyEnabled.
 */
package org.chromium.wschannel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.channel.IWsChannelClient;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.frameworks.baselib.network.http.cronet.impl.SsCronetHttpClient;
import com.melveren.org.chromium.net.CronetEngine;
import com.melveren.org.chromium.net.impl.CronetUrlRequestContext;
import com.melveren.org.chromium.net.impl.TTFrontierConnection;

import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.CronetClient;

public class TTFrontierClient {

    private static final int DEFAULT_CONNECTION_MODE = 0;
    private static final int WS_CONNECTION_MODE = 1;
    private static final int PP_CONNECTION_MODE = 2;
    private static final int DEFAULT_MESSAGE_SERVICE_ID = 1;
    private static final String TAG = "TTFrontierClient";

    private final IWsChannelClient mWsChannelClient;
    private TTFrontierConnection mFrontierConnection;
    /**
     * Static, so one instance's onConnectionModeReady changes what every instance reports; it
     * stays DEFAULT_CONNECTION_MODE until a mode is reported.
     */
    private static int sConnectionMode = DEFAULT_CONNECTION_MODE;
    /**
     * Written only by startFrontierConnection from transport_mode; it keeps its previous value
     * when that step fails.
     */
    private final AtomicBoolean mUseProxy = new AtomicBoolean(false);
    private final TTFrontierCallbackImpl mCallback;
    @SuppressLint("VisibleForTests")
    private CronetUrlRequestContext mCronetEngine;
    /**
     * Single thread shared by connection callbacks and message delivery, so both run in submission
     * order.
     */
    private final ExecutorService mExecutor;


    @SuppressLint("VisibleForTests")
    public TTFrontierClient(IWsChannelClient wsChannelClient) {
        this.mWsChannelClient = wsChannelClient;
        this.mCallback = new TTFrontierCallbackImpl(this, wsChannelClient);
        // The kernel is loaded before the engine is fetched from the shared Cronet client.
        WsUtils.loadCronetKernel();
        CronetEngine cronetEngine = ((CronetClient) SsCronetHttpClient.getCronetClient()).getCronetEngine();
        if (cronetEngine instanceof CronetUrlRequestContext) {
            this.mCronetEngine = (CronetUrlRequestContext) cronetEngine;
            mExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "tt-frontier-client"));
        } else {
            // Construction fails here, before any executor exists, if the engine is of another
            // type.
            throw new RuntimeException("mCronetEngine is not CronetUrlRequestContext");
        }
    }

    public void startConnection(Map<String, Object> configMap, List<String> urls) {
        startFrontierConnection(configMap, urls);
    }

    /**
     * mFrontierConnection is not cleared, so isConnected and the send methods keep talking to the
     * stopped connection object.
     */
    public void stopConnection() {
        if (mFrontierConnection != null) {
            mFrontierConnection.stopConnection();
            mFrontierConnection.destroyConnection();
        }
    }

    public void destroy() {
        // Only the executor is shut down; the connection is left running, so stopConnection should
        // come first or later callbacks will be rejected by the executor.
        mExecutor.shutdown();
    }

    public void destroyConnection() {
        if (mFrontierConnection != null) {
            mFrontierConnection.stopConnection();
            mFrontierConnection.destroyConnection();
        }
    }

    public boolean isConnected() {
        if (mFrontierConnection != null) {
            return mFrontierConnection.isConnected();
        }
        return false;
    }

    public boolean privateProtocolEnabled() {
        return sConnectionMode == PP_CONNECTION_MODE;
    }

    public boolean privateProtocolProxyEnabled() {
        // True only when the reported mode is PP_CONNECTION_MODE and the last transport_mode was 3
        // or 4.
        return sConnectionMode == PP_CONNECTION_MODE && mUseProxy.get();
    }

    public void onConnectionModeReady(int mode) {
        sConnectionMode = mode;
    }

    /**
     * @param configMap 其中的key有：
     *                  string	app_key	必须
     *                  int	fpid	必须
     *                  int	app_version	必须
     *                  int	aid	必须
     *                  Long。parse(string)	device_id	必须
     *                  Long。parseLong(string)	iid	可选
     *                  string	sid	可选
     *                  List[string]	service_id_list	可选
     * @param urls      url列表
     */
    private void startFrontierConnection(Map<String, Object> configMap, List<String> urls) {
        // Both inputs are checked before anything is built, and neither failure touches existing
        // state.
        if (urls == null || urls.size() <= 0) {
            throw new IllegalArgumentException("urls size <= 0 !!!");
        }
        if (configMap == null || configMap.isEmpty()) {
            throw new IllegalArgumentException("configMap is empty !!!");
        }
        TTFrontierConnection.Builder frontierConnectionBuilder = null;
        URI uri = null;
        try {
            // String.valueOf turns a missing app_key into the text "null" rather than failing.
            String appKey = String.valueOf(configMap.get("app_key"));
            // The unboxing casts and Long.parseLong throw on a missing or mistyped fpid,
            // app_version, aid or device_id; the catch below rethrows that as
            // IllegalArgumentException, so these are required and device_id must be a numeric
            // String.
            int fpId = (Integer) configMap.get("fpid");
            int appVersionCode = (Integer) configMap.get("app_version");
            int appId = (Integer) configMap.get("aid");
            long deviceId = Long.parseLong((String) configMap.get("device_id"));
            String pp_url = (String) configMap.get("private_protocol_url");
            uri = WsUtils.parsePrivateProtocolUrl(pp_url);
            List<String> normaList = new ArrayList<>();
            if (uri != null) {
                if (pp_url.startsWith("https:")) {
                    pp_url = "wss:" + pp_url.substring(6);
                } else if (pp_url.startsWith("http:")) {
                    pp_url = "ws:" + pp_url.substring(5);
                }
                normaList.add(pp_url);
            } else {
                // Otherwise the caller's list is passed through unchanged.
                normaList = urls;
            }
            if (Logger.debug()) {
                Logger.d(TAG, "openConnection url:" + normaList.get(0));
            }
            frontierConnectionBuilder = TTFrontierConnection.create(normaList, appId, fpId, appVersionCode, deviceId, appKey);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalArgumentException("configMap contain err params !!!");
        }
        // These optional settings share one try block, so the first failure skips the rest, and
        // mUseProxy keeps its earlier value. A missing iid is skipped.
        try {
            if (configMap.get("iid") != null) {
                long iid = Long.parseLong((String) configMap.get("iid"));
                frontierConnectionBuilder.installId(iid);
            }

            if (configMap.containsKey("sid")) {
                frontierConnectionBuilder.sessionId((String) configMap.get("sid"));
            }

            // A null list passes the cast, but a List that is not an ArrayList throws here and
            // skips the proxy setting below.
            frontierConnectionBuilder.uniqueServiceIdList((ArrayList<String>) configMap.get("service_id_list"));

            // A missing transport_mode fails on unboxing, so proxy is never set on the builder.
            boolean useProxy = shouldUseProxy((Integer) configMap.get("transport_mode"));
            mUseProxy.set(useProxy);
            frontierConnectionBuilder.proxy(useProxy);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Custom headers go in first, so the user-agent and cookie entries added after them
        // replace any custom entries under the same lowercase keys.
        Map<String, String> reqHeaders = new HashMap<>();
        try {
            Map<String, String> cheaders = (Map<String, String>) configMap.get("custom_headers");
            if (cheaders != null && !cheaders.isEmpty()) {
                reqHeaders.putAll(cheaders);
            }
            String userAgent = MySelfChannelImpl.getDefaultUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                reqHeaders.put("user-agent", userAgent);
            }
            // uri is null when no private protocol URL was parsed.
            String cookie = WsUtils.getCookieHeader(uri);
            if (!TextUtils.isEmpty(cookie)) {
                reqHeaders.put("cookie", cookie);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Whatever headers were collected before any failure above are still applied.
        frontierConnectionBuilder.headers(reqHeaders);
        String extra = (String) configMap.get("extra");

        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(extra)) {
            // Parses "a=1&b=2" into {a=1, b=2}; a piece such as "a=1=2" splits into three parts
            // and "a=" into one part because split drops trailing empties, so both are skipped.
            String[] pairs = extra.split("&");
            for (String p : pairs) {
                if (!TextUtils.isEmpty(p)) {
                    String[] pair = p.split("=");
                    if (pair.length == 2) {
                        map.put(pair[0], pair[1]);
                    }
                }
            }
        }
        frontierConnectionBuilder.params(map);
        // The same executor used for message delivery is given to the connection, and the new
        // connection replaces any earlier one without stopping it.
        mFrontierConnection = frontierConnectionBuilder.build(this.mCronetEngine, mCallback, mExecutor);
        mFrontierConnection.startConnection();
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * Only the first IsBackground header counts: "1" reports background, "0" reports foreground,
     * and any other value reports nothing but still ends the loop.
     */
    private void reportAppStateChange(List<WsChannelMsg.MsgHeader> headers) {
        for (WsChannelMsg.MsgHeader msgHeader : headers) {
            if (msgHeader != null && "IsBackground".equals(msgHeader.getKey())) {
                String value = msgHeader.getValue();
                int isBackground = -1;
                if ("1".equals(value))
                    isBackground = 1;
                else if ("0".equals(value))
                    isBackground = 0;
                if (isBackground != -1) {
                    // The caller has already checked mFrontierConnection for null.
                    mFrontierConnection.reportAppStateChange(isBackground == 1);
                    if (Logger.debug()) {
                        Logger.d(TAG, "reportAppStateChange:" + isBackground);
                    }
                }
                break;
            }
        }
    }

    public boolean sendMessageWithPrivateProtocolProxy(byte[] data) {
        if (Logger.debug()) {
            Logger.d(TAG, "PP proxy sendMessage data length:" + (data != null ? data.length : 0));
        }
        if (mFrontierConnection != null && data != null) {
            ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
            // After put the position sits at the end; flip resets it to zero with the limit at the
            // payload length so the whole payload is sent. Calling flip through Buffer binds to
            // the Buffer signature rather than the covariant ByteBuffer one.
            buffer.put(data);
            ((Buffer) buffer).flip();
            // The proxy path sends raw bytes with no meta headers under the default service id.
            mFrontierConnection.sendMessage(TTFrontierClient.DEFAULT_MESSAGE_SERVICE_ID, null, buffer);
        } else {
            return false;
        }
        return true;
    }

    public boolean sendMessageWithPrivateProtocol(WsChannelMsg msg) {
        if (Logger.debug() && msg != null) {
            Logger.d(TAG, "PP sendMessage serviceId:" + msg.getService() + " data length:" + msg.getPayload().length);
        }
        if (mFrontierConnection != null && msg != null) {
            int serviceId = msg.getService();
            // This service and method pair is not sent; its headers are turned into an app state
            // report and the call still returns true.
            if (serviceId == 9000 && msg.getMethod() == 4) {
                reportAppStateChange(msg.getMsgHeaders());
                return true;
            }
            // Meta headers are built from the message itself and sent alongside its service id.
            String[] headers = WsUtils.constructMessageMetaInfo(msg);
            ByteBuffer buffer = ByteBuffer.allocateDirect(msg.getPayload().length);
            buffer.put(msg.getPayload());
            ((Buffer) buffer).flip();
            mFrontierConnection.sendMessage(serviceId, headers, buffer);
            if (Logger.debug()) {
                Logger.d(TAG, "PP sendMessage serviceId:" + serviceId);
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean sendMessageWithWebSocket(byte[] data) {
        if (Logger.debug()) {
            // Unlike the proxy variant, data is not checked for null, so a null payload throws
            // here or at allocateDirect instead of returning false.
            Logger.d(TAG, "WS sendMessage data length:" + data.length);
        }
        if (mFrontierConnection == null) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        ((Buffer) buffer).flip();
        mFrontierConnection.sendMessage(TTFrontierClient.DEFAULT_MESSAGE_SERVICE_ID, null, buffer);
        return true;
    }

    private boolean shouldUseProxy(int transportMode) {
        // For example, transport_mode 3 or 4 gives true and every other value gives false.
        if (transportMode == 3 || transportMode == 4) {
            return true;
        }
        return false;
    }
}
