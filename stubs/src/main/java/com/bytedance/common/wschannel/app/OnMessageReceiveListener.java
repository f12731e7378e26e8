// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.app.OnMessageReceiveListener), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; each message travels in a framing of the
// stand-ins' own, one text frame a message: {"service": <int>, "event": "<name>", "payload": "<string>"}.
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import org.json.JSONObject;

public interface OnMessageReceiveListener {
    void onReceiveMsg(WsChannelMsg msg);

    void onReceiveConnectEvent(ConnectEvent connectEvent, JSONObject eventJson);
}
