// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.event.ConnectionState), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; the vendor's frame format is not
// known here, so each message travels as its raw payload bytes.
package com.bytedance.common.wschannel.event;

public enum ConnectionState {
    CONNECTION_UNKNOWN,
    CONNECTING,
    CONNECTED,
    CONNECT_FAILED,
    CONNECT_CLOSED,
}
