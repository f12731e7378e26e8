// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.model.WsChannelMsg), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; the vendor's frame format is not
// known here, so each message travels as its raw payload bytes.
package com.bytedance.common.wschannel.model;

/** One message on a channel: the service it belongs to, its payload type and bytes. */
public class WsChannelMsg {
    public int channelId;
    public int service;
    public String payloadType;
    public byte[] payload;
}
