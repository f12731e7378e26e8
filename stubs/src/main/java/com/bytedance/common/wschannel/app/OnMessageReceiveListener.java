// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.app.OnMessageReceiveListener), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; the vendor's frame format is not
// known here, so each message travels as its raw payload bytes.
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import org.json.JSONObject;

public interface OnMessageReceiveListener {
    void onReceiveMsg(WsChannelMsg msg);

    void onReceiveConnectEvent(ConnectEvent connectEvent, JSONObject eventJson);
}
