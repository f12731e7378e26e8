// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.event.ConnectEvent), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; each message travels in a framing of the
// stand-ins' own, one text frame a message: {"service": <int>, "event": "<name>", "payload": "<string>"}.
package com.bytedance.common.wschannel.event;

public class ConnectEvent {
    public final int mChannelId;
    public final ConnectionState connectionState;

    public ConnectEvent(int channelId, ConnectionState connectionState) {
        this.mChannelId = channelId;
        this.connectionState = connectionState;
    }

    @Override
    public String toString() {
        return "ConnectEvent{channelId=" + mChannelId + ", state=" + connectionState + "}";
    }
}
