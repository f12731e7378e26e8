/*
 * Static helpers between a websocket channel message model and the Cronet-based network stack: URL
 * and cookie preparation for a connection, translation of messages to and from flat key/value
 * header arrays, kernel start-up and state-code mapping. None of them keep state, and most
 * failures are caught and turned into null, false or an unchanged value rather than thrown.
 */
package org.chromium.wschannel;

import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.bytedance.frameworks.baselib.network.http.LongConnectionConfig;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.http.util.UrlUtils;
import com.bytedance.ttnet.TTNetInit;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WsUtils {

    private static final String TAG = "TTFrontierClient";
    private static final String MELVEREN_INIT_CLASS = "com.bytedance.ttnet.TTNetInit";

    private static final String MSG_ID_HEADER = "msg_id";
    private static final String MSG_SERVER_TIMING_HEADER = "server_timing";
    public static final String METHOD_ID_HEADER = "method_id";
    public static final String PAYLOAD_TYPE_HEADER = "payload_type";
    public static final String PAYLOAD_ENCODING_HEADER = "payload_encoding";

    public static URI parsePrivateProtocolUrl(String url){
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URI uri;
        try {
            if (url.startsWith("wss:")) {
                url = "https:" + url.substring(4);
            } else if (url.startsWith("ws:")) {
                url = "http:" + url.substring(3);
            }
            uri = UrlUtils.safeCreateUri(url);
        } catch (Throwable e) {
            Logger.e(TAG, "parsePrivateProtocolUrl failed, url=" + url);
            uri = null;
        }
        return uri;
    }

    public static String getCookieHeader(URI uri) {
        if (uri == null) {
            return null;
        }

        Map<String, List<String>> map = null;
        // An empty request-header map is passed as the handler's second argument.
        Map<String, List<String>> headers = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        try {
            CookieHandler cookieHandler = CookieHandler.getDefault();
            if (cookieHandler != null) {
                map = cookieHandler.get(uri, headers);
            }
        }catch (Exception e){
            // Null here means the lookup failed, whereas an empty string below means no handler is
            // installed or no cookies were found.
            return null;
        }
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                // Cookie entries are matched ignoring case and their values joined with "; ", e.g.
                // [a=1, b=2] gives a=1; b=2.
                if ("cookie".equalsIgnoreCase(entry.getKey()) && !entry.getValue().isEmpty()) {
                    int i = 0;
                    for (String s : entry.getValue()) {
                        if (i > 0) {
                            builder.append("; ");
                        }
                        builder.append(s);
                        i++;
                    }
                }
            }
        }
        return builder.toString();
    }

    public static String[] constructMessageMetaInfo(WsChannelMsg msg) {
        // The output alternates key and value: method_id always comes first, then payload type and
        // encoding when non-empty, then custom headers whose key and value are both non-empty;
        // method 3 with type json gives [method_id, 3, payload_type, json].
        List<String> list = new ArrayList<>();
        list.add(WsUtils.METHOD_ID_HEADER);
        list.add(String.valueOf(msg.getMethod()));
        if (!TextUtils.isEmpty(msg.getPayloadType())) {
            list.add(WsUtils.PAYLOAD_TYPE_HEADER);
            list.add(msg.getPayloadType());
        }
        if (!TextUtils.isEmpty(msg.getPayloadEncoding())) {
            list.add(WsUtils.PAYLOAD_ENCODING_HEADER);
            list.add(msg.getPayloadEncoding());
        }
        List<WsChannelMsg.MsgHeader> headers = msg.getMsgHeaders();
        if (headers == null) {
            return list.toArray(new String[0]);
        }
        for (WsChannelMsg.MsgHeader header : headers) {
            if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(header.getValue())) {
                list.add(header.getKey());
                list.add(header.getValue());
            }
        }
        return list.toArray(new String[0]);
    }

    public static WsChannelMsg constructWsChannelMsg(int service, Map<String, String> headers, byte[] payload) {
        WsChannelMsg msg = new WsChannelMsg();
        msg.setService(service);
        List<WsChannelMsg.MsgHeader> msgHeaders = new ArrayList<>();
        // Reserved keys, matched ignoring case, fill message fields instead of the header list;
        // entries with an empty key or value are dropped.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                if (entry.getKey().equalsIgnoreCase(WsUtils.METHOD_ID_HEADER)) {
                    try {
                        // A non-numeric method_id only prints a stack trace and leaves the method
                        // unchanged.
                        msg.setMethod(Integer.valueOf(entry.getValue()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (entry.getKey().equalsIgnoreCase(WsUtils.PAYLOAD_ENCODING_HEADER)) {
                    msg.setPayloadEncoding(entry.getValue());
                } else if (entry.getKey().equalsIgnoreCase(WsUtils.PAYLOAD_TYPE_HEADER)) {
                    msg.setPayloadType(entry.getValue());
                } else if (entry.getKey().equalsIgnoreCase(MSG_ID_HEADER)) {
                    msg.setMsgId(entry.getValue());
                } else if (entry.getKey().equalsIgnoreCase(MSG_SERVER_TIMING_HEADER)) {
                    msg.setServerTiming(entry.getValue());
                } else {
                    WsChannelMsg.MsgHeader msgHeader = new WsChannelMsg.MsgHeader();
                    msgHeader.setKey(entry.getKey());
                    msgHeader.setValue(entry.getValue());
                    msgHeaders.add(msgHeader);
                }
            }
        }
        msg.setMsgHeaders(msgHeaders);
        msg.setPayload(payload);
        // Encoding and type are never null on return; missing ones become empty strings, which
        // constructMessageMetaInfo then leaves out.
        if (msg.getPayloadEncoding() == null) {
            msg.setPayloadEncoding("");
        }
        if (msg.getPayloadType() == null) {
            msg.setPayloadType("");
        }
        return msg;
    }

    /**
     * Frontier 依赖 MelveRen 的 Cronet Engine 来初始化。
     */
    public static void loadCronetKernel() {
        try {
            // Both branches make the same two calls, directly when reflection is disabled and
            // otherwise by reflection on a new instance.
            if (NetworkParams.isNoReflectionEnabled()) {
                TTNetInit.getInitCompletedLatch();
                TTNetInit.preInitCronetKernel();
            } else {
                String realClassChain = TTNetInit.DOMAIN_HTTPDNS_KEY;
                Object object = TTNetInit.class.newInstance();
                Reflect.on(object).call("getInitCompletedLatch");
                Reflect.on(object).call("preInitCronetKernel");
            }
        } catch (Throwable e) {
            // Any failure, including reflection errors, is only printed; the caller carries on
            // without the kernel.
            e.printStackTrace();
            if (Logger.debug()) {
                Logger.d(TAG, "MelveRen init failed, cronet engine is null.");
            }
        }
    }

    public static boolean isFrontierDomainEnabled(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URI uri = new URI(url);
            if("/".equals(uri.getPath())){
                // 默认 path 不按 domain 维度启用
                return false;
            }
            return LongConnectionConfig.isFrontierDomainEnabled(uri.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 根据 Cronet 的参数 state 转换为 wsstate
     *
     * @param cronetState Cronet 的 state
     * @return 0 -> 1；1 -> 6；-1 -> 0；其余原样返回
     */
    public static int cronetToWsStateAdapter(int cronetState) {
        int channelState = cronetState;
        switch (cronetState) {
            case 1:
                channelState = 6;
                break;
            case 0:
                channelState = 1;
                break;
            case -1:
                channelState = 0;
                break;
        }
        return channelState;
    }
}
