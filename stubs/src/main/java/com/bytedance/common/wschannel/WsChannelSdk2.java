// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.WsChannelSdk2), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; the vendor's frame format is not
// known here, so each message travels as its raw payload bytes, sent only for a registered service.
package com.bytedance.common.wschannel;

import android.content.Context;
import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.event.ConnectionState;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import org.json.JSONException;
import org.json.JSONObject;

/** Opens channels; each one keeps a WebSocket to its first URL and reconnects when its params change. */
public final class WsChannelSdk2 {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private WsChannelSdk2() {
    }

    public static WsChannel registerChannel(Context context, ChannelInfo channelInfo, OnMessageReceiveListener listener) {
        SocketChannel channel = new SocketChannel(channelInfo.channelId, listener);
        channel.connect(channelInfo);
        return channel;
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
            socket = CLIENT.newWebSocket(request.build(), new WebSocketListener() {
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
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    deliver(webSocket, bytes.toByteArray());
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    deliver(webSocket, text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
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

        private void deliver(WebSocket webSocket, byte[] payload) {
            synchronized (this) {
                if (webSocket != socket) {
                    return;
                }
            }
            WsChannelMsg msg = new WsChannelMsg();
            msg.channelId = channelId;
            // Without the vendor framing a frame cannot name its service; it belongs to the only
            // registered service, or to none (0) while several are registered.
            msg.service = services.size() == 1 ? services.iterator().next() : 0;
            msg.payload = payload;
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
                && current.send(ByteString.of(msg.payload));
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
