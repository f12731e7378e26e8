// Stand-in for the push channel SDK's channel client (com.bytedance.common.wschannel.channel.IWsChannelClient), not in
// the tree and not served by any registry: what a connection hands its messages and connection events to.
package com.bytedance.common.wschannel.channel;

import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

public interface IWsChannelClient {
    void onMessage(byte[] data);

    void onMessage(WsChannelMsg msg);

    void onConnection(JSONObject event);
}
