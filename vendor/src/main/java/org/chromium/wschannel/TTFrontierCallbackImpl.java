/*
 * Adapts callbacks from a frontier connection to an IWsChannelClient. Incoming payloads are copied
 * out of their ByteBuffer and delivered on the executor owned by TTFrontierClient, as raw bytes or
 * wrapped in a WsChannelMsg depending on isPPDirect. State changes and errors both become a JSON
 * object passed to onConnection, with type 1 for a state change and 0 for an error. The mode
 * reported through onConnectionMode is stored on TTFrontierClient, and privateProtocolEnabled
 * reads it back to fill private_protocol_enable.
 */
package org.chromium.wschannel;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.wschannel.channel.IWsChannelClient;
import com.bytedance.common.wschannel.model.WsChannelMsg;
import com.melveren.org.chromium.net.impl.TTFrontierConnection;

import java.nio.ByteBuffer;
import java.util.Map;

import org.json.JSONObject;

final class TTFrontierCallbackImpl extends TTFrontierConnection.BaseFrontierCallback {
    private static final String TAG = "TTFrontierClient";
    private final TTFrontierClient mFrontierClient;
    private final IWsChannelClient mClient;

    public TTFrontierCallbackImpl(TTFrontierClient client, IWsChannelClient wsChannelClient) {
        this.mFrontierClient = client;
        this.mClient = wsChannelClient;
    }

    @Override
    public void onMessageReceived(TTFrontierConnection frontierConnection, final int messageServiceId, final ByteBuffer buffer, final Map<String, String> headers, final boolean isPPDirect) {
        if (Logger.debug()) {
            Logger.d(TAG, "onMessageReceived buffer size:" + buffer.remaining() + " headers size:" + headers.size() + " isPPDirect:" + isPPDirect + " msgServiceId:" + messageServiceId);
        }
        try {
            // Copying the remaining bytes gives the deferred runnable its own array, independent
            // of whatever happens to the buffer after this callback returns; get also moves the
            // buffer's position to its limit.
            final byte[] tempBytes = new byte[buffer.remaining()];
            buffer.get(tempBytes);
            Runnable runnable = () -> {
                try {
                    // Without isPPDirect the bytes go to the byte-array overload of onMessage;
                    // with it, the service id and headers are first wrapped with the payload into
                    // a WsChannelMsg.
                    if (!isPPDirect) {
                        mClient.onMessage(tempBytes);
                    } else {
                        WsChannelMsg msg = WsUtils.constructWsChannelMsg(messageServiceId, headers, tempBytes);
                        if (Logger.debug())
                            Logger.d(TAG, "onReceivedMessage:" + msg);

                        mClient.onMessage(msg);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            };
            // The executor is single-threaded, so messages reach the client in arrival order; once
            // TTFrontierClient.destroy has shut it down, execute throws, the outer catch prints it
            // and the message is dropped.
            mFrontierClient.getExecutor().execute(runnable);

        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onConnectionStateChanged(TTFrontierConnection frontierConnection, int newState, String link, String desc) {
        // States pass through the same adapter that onConnectionError uses for error codes.
        int state = WsUtils.cronetToWsStateAdapter(newState);
        if (Logger.debug()) {
            Logger.d(TAG, "onConnectionStateChanged:" + state + " url:" + link + " log:" + desc);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", 1);
            object.put("state", state);
            object.put("url", link);
            // Reflects the last mode given to onConnectionMode, kept in a static field shared by
            // all clients.
            object.put("private_protocol_enable", mFrontierClient.privateProtocolEnabled() ? 1 : 0);
            mClient.onConnection(object);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onAllServiceReady(TTFrontierConnection frontierConnection, boolean isPPDirect) {
        if (Logger.debug()) {
            Logger.d(TAG, "onAllServiceReady isPPDirect:" + isPPDirect);
        }
    }

    @Override
    public void onConnectionMode(TTFrontierConnection frontierConnection, int mode) {
        if (Logger.debug()) {
            Logger.d(TAG, "onConnectionMode mode:" + mode);
        }
        // Stored so that later state and error reports and the proxy check see this mode.
        mFrontierClient.onConnectionModeReady(mode);
    }

    @Override
    public void onConnectionError(TTFrontierConnection frontierConnection, int errorCode, String url, String errorMsg) {
        int errorCode2 = WsUtils.cronetToWsStateAdapter(errorCode);
        if (Logger.debug()) {
            Logger.d(TAG, "onConnectionError state:" + errorCode2 + " url:" + url + " error:" + errorMsg);
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", 0);
            object.put("state", errorCode2);
            object.put("url", url);
            object.put("error", errorMsg);
            object.put("private_protocol_enable", mFrontierClient.privateProtocolEnabled() ? 1 : 0);
            mClient.onConnection(object);
        } catch (Throwable ignored) {
        }
    }
}
