// Stand-in for the vendor push channel SDK (com.bytedance.common.wschannel.model.WsChannelMsg), which is not in the tree and which no registry serves.
// The channel is a plain WebSocket (OkHttp) to the first configured URL; each message travels in a framing of the
// stand-ins' own, one text frame a message: {"service": <int>, "event": "<name>", "payload": "<string>"}.
package com.bytedance.common.wschannel.model;

import java.util.List;

/** One message on a channel: the service it belongs to, its method, payload type, encoding, headers and bytes (its id and
 * server timing are not kept: nothing reads them). */
public class WsChannelMsg {
    public int channelId;
    public int service;
    public String payloadType;
    public byte[] payload;
    private int method;
    private String payloadEncoding;
    private List<MsgHeader> msgHeaders;

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public void setPayloadType(String payloadType) {
        this.payloadType = payloadType;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public void setPayloadEncoding(String payloadEncoding) {
        this.payloadEncoding = payloadEncoding;
    }

    public List<MsgHeader> getMsgHeaders() {
        return msgHeaders;
    }

    public void setMsgHeaders(List<MsgHeader> msgHeaders) {
        this.msgHeaders = msgHeaders;
    }

    public void setMsgId(String msgId) {
    }

    public void setServerTiming(String serverTiming) {
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /** One custom key/value header of a message. */
    public static class MsgHeader {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
