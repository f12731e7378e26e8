/*
 * Turns account SDK events into notifications for the JavaScript side through AccountPlugin and
 * into EventBus messages for native subscribers. Each handled type sends at most one plugin event
 * and then one EventBus post; refresh events go only to EventBus.
 */
package com.elroren.account;

import android.util.Log;

import com.bytedance.sdk.account.api.BDAccountEvent;
import com.bytedance.sdk.account.api.BDAccountEventListener;
import com.elroren.eventbus.MessageEvent;
import com.elroren.plugin.AccountPlugin;
import com.getcapacitor.JSObject;
import com.ss.android.token.TTTokenManager;

import org.greenrobot.eventbus.EventBus;

public class DefaultAccountEventListener implements BDAccountEventListener {
    private static final String TAG = "DefaultAccountEventListener";

    private final AccountPlugin plugin;
    public DefaultAccountEventListener(AccountPlugin plugin) {
        this.plugin = plugin;
    }

    // 事件类型 0 触发刷新，1 和 3 按退出登录处理，2 按会话过期处理，其余忽略
    @Override
    public void onReceiveAccountEvent(BDAccountEvent bdAccountEvent) {
        Log.i(TAG, "receive account event: type=" + bdAccountEvent.type + ", message=" + bdAccountEvent.sessionDropMessage);
        switch (bdAccountEvent.type) {
          default:
            break;
          case 0: {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ACCOUNT_REFRESH));
            break;
          }
          case 1:
          case 3: {
            Boolean isLogin = getCurrentIsLogin();
            // A failed login check gives null, which is reported as still logged in. For example,
            // null gives isLogin true with isLoginCheckSuccess false, while false gives isLogin
            // false with isLoginCheckSuccess true.
            boolean isLoginResolved = isLogin == null || isLogin;
            JSObject ret = new JSObject();
            ret.put("eventType", "logout");
            ret.put("platform", "volcano");
            ret.put("isLogin", isLoginResolved);
            ret.put("eventCode", bdAccountEvent.type);
            ret.put("isLoginCheckSuccess", isLogin != null);
            Log.i(TAG, "notify loginStateChanged logout: isLogin=" + isLoginResolved + ", eventCode=" + bdAccountEvent.type);
            // The plugin is notified before ACCOUNT_LOGOUT is posted, and eventCode carries the
            // raw event type, 1 or 3.
            plugin.notifyAccountEvent("loginStateChanged", ret);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ACCOUNT_LOGOUT));
            break;
          }
          case 2: {
            JSObject ret = new JSObject();
            ret.put("code", bdAccountEvent.type);
            ret.put("message", bdAccountEvent.sessionDropMessage);
            plugin.notifyAccountEvent("sessionExpired", ret);
            // The EventBus message repeats the drop message and type, so native subscribers get
            // the same data as the sessionExpired plugin event.
            EventBus.getDefault().post(new MessageEvent(
                MessageEvent.Type.ACCOUNT_SESSION_EXPIRED,
                bdAccountEvent.sessionDropMessage,
                bdAccountEvent.type
            ));
            break;
          }
        }
    }

    /**
     * Catches any Throwable from the token manager, errors included, so the logout event is still
     * sent when the login state cannot be read.
     */
    private Boolean getCurrentIsLogin() {
        try {
            return TTTokenManager.isLogin();
        } catch (Throwable e) {
            Log.w(TAG, "failed to check TTTokenManager.isLogin", e);
            return null;
        }
    }
}
