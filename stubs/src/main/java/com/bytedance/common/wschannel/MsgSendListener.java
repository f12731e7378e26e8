// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.MsgSendListener), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; each message travels in a framing of the
// stand-ins' own, one text frame a message: {"service": <int>, "event": "<name>", "payload": "<string>"}.
package com.bytedance.common.wschannel;

import com.bytedance.common.wschannel.model.WsChannelMsg;

public interface MsgSendListener {
    void onSendResult(WsChannelMsg message, boolean success);
}
