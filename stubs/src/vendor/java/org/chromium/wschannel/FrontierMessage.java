// Stand-in for the push channel's queued message (org.chromium.wschannel.FrontierMessage): a channel message with
// the time it was queued, in milliseconds.
package org.chromium.wschannel;

import com.bytedance.common.wschannel.model.WsChannelMsg;

class FrontierMessage {
    private final long timeStamp;
    private final WsChannelMsg message;

    FrontierMessage(long timeStamp, WsChannelMsg message) {
        this.timeStamp = timeStamp;
        this.message = message;
    }

    long getTimeStamp() {
        return timeStamp;
    }

    WsChannelMsg getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "FrontierMessage{timeStamp=" + timeStamp + ", message=" + message + "}";
    }
}
