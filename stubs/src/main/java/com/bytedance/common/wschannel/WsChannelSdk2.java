// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.WsChannelSdk2), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; each message travels in a framing of the
// stand-ins' own, one text frame a message: {"service": <int>, "event": "<name>", "payload": "<string>"}. A frame
// received becomes a WsChannelMsg (service, the event as its payload type, the payload's UTF-8 bytes); sendMsg frames
// a message the same way, for a registered service only. Over TLS it trusts the platform's certificates and the one
// PEM certificate the system property coze.realtime.certificate gives (the backend stand-in's, on this machine).
package com.bytedance.common.wschannel;

import android.content.Context;
import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.tls.Certificates;
import okhttp3.tls.HandshakeCertificates;
import org.json.JSONException;
import org.json.JSONObject;

/** Opens channels; each one keeps a WebSocket to its first URL and reconnects when its params change. */
public final class WsChannelSdk2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /** The system property holding one more certificate (PEM) the channel trusts. */
    private static final String CERTIFICATE_PROPERTY = "coze.realtime.certificate";

    private WsChannelSdk2() {
    }

    public static WsChannel registerChannel(Context context, ChannelInfo channelInfo, OnMessageReceiveListener listener) {
        SocketChannel channel = new SocketChannel(channelInfo.channelId, listener);
        channel.connect(channelInfo);
        return channel;
    }

    /** The client, trusting the certificate the property gives at the time of connecting, if any. */
    private static OkHttpClient client() {
        String pem = System.getProperty(CERTIFICATE_PROPERTY);
        if (pem == null || pem.isEmpty()) {
            return CLIENT;
        }
        HandshakeCertificates trusted = new HandshakeCertificates.Builder().addPlatformTrustedCertificates()
            .addTrustedCertificate(Certificates.decodeCertificatePem(pem)).build();
        return CLIENT.newBuilder().sslSocketFactory(trusted.sslSocketFactory(), trusted.trustManager()).build();
    }

    private static String frame(WsChannelMsg msg) {
        try {
            return new JSONObject().put("service", msg.service).put("event", msg.payloadType)
                .put("payload", new String(msg.payload, StandardCharsets.UTF_8)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class SocketChannel implements WsChannel {
        private final int channelId;
        private final OnMessageReceiveListener listener;
        private final Set<Integer> services = ConcurrentHashMap.newKeySet();
        private volatile WebSocket socket;
        private volatile boolean connected;
        private volatile boolean unregistered;

        SocketChannel(int channelId, OnMessageReceiveListener listener) {
            this.channelId = channelId;
            this.listener = listener;
        }

        synchronized void connect(ChannelInfo info) {
            if (unregistered) {
                return;
            }
            WebSocket previous = socket;
            socket = null;
            connected = false;
            if (previous != null) {
                previous.cancel();
            }
            if (info.urls.isEmpty()) {
                report(ConnectionState.CONNECT_FAILED, 0);
                return;
            }
            Request.Builder request = new Request.Builder().url(info.urls.get(0));
            for (Map.Entry<String, String> header : info.headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
            report(ConnectionState.CONNECTING, 0);
            socket = client().newWebSocket(request.build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    synchronized (SocketChannel.this) {
                        if (webSocket != socket) {
                            return;
                        }
                        connected = true;
                    }
                    report(ConnectionState.CONNECTED, 0);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    deliver(webSocket, text);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    synchronized (SocketChannel.this) {
                        if (webSocket != socket) {
                            return;
                        }
                        connected = false;
                    }
                    report(ConnectionState.CONNECT_CLOSED, code);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    synchronized (SocketChannel.this) {
                        if (webSocket != socket) {
                            return;
                        }
                        connected = false;
                    }
                    report(ConnectionState.CONNECT_FAILED, response == null ? 0 : response.code());
                }
            });
        }

        private void deliver(WebSocket webSocket, String frame) {
            synchronized (this) {
                if (webSocket != socket) {
                    return;
                }
            }
            WsChannelMsg msg = new WsChannelMsg();
            try {
                JSONObject json = new JSONObject(frame);
                msg.service = json.getInt("service");
                msg.payloadType = json.getString("event");
                msg.payload = json.getString("payload").getBytes(StandardCharsets.UTF_8);
            } catch (JSONException notFramed) {
                return;
            }
            msg.channelId = channelId;
            listener.onReceiveMsg(msg);
        }

        private void report(ConnectionState state, int errorCode) {
            JSONObject json = new JSONObject();
            try {
                json.put("channel_id", channelId);
                json.put("state", state.ordinal());
                json.put("error_code", errorCode);
            } catch (JSONException ignored) {
                // The keys and values above are always valid.
            }
            listener.onReceiveConnectEvent(new ConnectEvent(channelId, state), json);
        }

        @Override
        public int getChannelId() {
            return channelId;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void onParamChanged(ChannelInfo channelInfo) {
            connect(channelInfo);
        }

        @Override
        public void registerService(int serviceId) {
            services.add(serviceId);
        }

        @Override
        public void unregisterService(int serviceId) {
            services.remove(serviceId);
        }

        @Override
        public void sendMsg(WsChannelMsg msg, MsgSendListener sendListener) {
            WebSocket current = socket;
            boolean sent = connected && current != null && services.contains(msg.service) && msg.payload != null
                && current.send(frame(msg));
            sendListener.onSendResult(msg, sent);
        }

        @Override
        public synchronized void unregister() {
            unregistered = true;
            connected = false;
            WebSocket current = socket;
            socket = null;
            if (current != null) {
                current.close(1000, "unregister");
            }
        }
    }
}
