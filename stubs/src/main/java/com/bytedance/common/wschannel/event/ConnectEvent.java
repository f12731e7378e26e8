// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.event.ConnectEvent), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; the vendor's frame format is not
// known here, so each message travels as its raw payload bytes.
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
