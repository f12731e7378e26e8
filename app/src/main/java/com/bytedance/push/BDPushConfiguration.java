/*
 * Supplies the push SDK with this app's settings by overriding the base configuration: a fixed app
 * identity and host, the session id from AppLogHelper, the SDK frontier strategy, and switches for
 * auto init, settings, red badge, notification permission and ALog. The click listener is the main
 * path. A tapped push is reported as an event, turned into an intent carrying its open URL and
 * ids, sent to the entry activity in a new task, and then handed to the notifications plugin.
 * Events the SDK raises are forwarded unchanged to AppLog.
 */
package com.bytedance.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;
import com.bytedance.push.configuration.AbsBDPushConfiguration;
import com.bytedance.push.configuration.BDPushBaseConfiguration;
import com.bytedance.push.frontier.FrontierStrategy;
import com.bytedance.push.interfaze.IEventSender;
import com.bytedance.push.interfaze.OnPushClickListener;
import com.elroren.applog.AppLogHelper;
import com.elroren.pangolin.Pangolin;
import com.elroren.plugin.PushNotificationsPlugin;

import org.json.JSONObject;

@Keep
public class BDPushConfiguration extends AbsBDPushConfiguration {
    /**
     * The click intent stores rid64 under this key as a decimal string, so readers must use
     * getStringExtra, not getLongExtra.
     */
    public static final String EXTRA_PUSH_RID64 = "coze.push.rid64";

    public BDPushConfiguration(Application application) {
        super(application);
    }

    @Override
    public BDPushBaseConfiguration getBDPushBaseConfiguration() {
        // A new AppInfo is built on each call from constant values; only the channel is read at
        // runtime, from Pangolin.
        AppInfo appinfo = new AppInfo();
        appinfo.setAid(Integer.parseInt("8705"));
        appinfo.setAppName("扣子");
        appinfo.setChannel(Pangolin.getChannel());
        appinfo.setVersionName("3.5.2");
        appinfo.setUpdateVersionCode(1001);
        appinfo.setVersionCode(305020100);
        return new BDPushBaseConfiguration(appinfo, "https://space.example", false);
    }

    @Override
    public String getSessionId(){
        return AppLogHelper.getSessionId();
    }

    @Override
    public FrontierStrategy getFrontierMode() {
        return FrontierStrategy.STRATEGY_USE_SDK;
    }

    @Override
    public OnPushClickListener getOnPushClickListener() {

        return new OnPushClickListener() {
            @Nullable
            @Override
            public JSONObject onClickPush(@NonNull Context context, int channelId, PushBody pushMsg, String targetUrl) {

                // With no push body there is nothing to report or open, so no activity is started.
                if (pushMsg == null) {
                    return null;
                }

                // Reporting is wrapped so that a JSON failure only prints a stack trace and never
                // blocks the navigation below.
                try {
                    JSONObject params = new JSONObject();
                    params.put("message_id", pushMsg.rid64);
                    params.put("push_title", pushMsg.title);
                    params.put("push_text", pushMsg.text);
                    params.put("push_url", pushMsg.open_url);
                    AppLogHelper.reportEvent("push_send", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent();
                // Only a non-blank open_url makes this an ACTION_VIEW intent with data. For
                // example "  " trims to empty, which leaves an intent with no action that still
                // reaches the entry activity with its extras.
                if (pushMsg.open_url != null && !pushMsg.open_url.trim().isEmpty()) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(pushMsg.open_url));
                }
                intent.putExtra("from_notification", true);
                intent.putExtra("msg_id", pushMsg.id);
                intent.putExtra(EXTRA_PUSH_RID64, Long.toString(pushMsg.rid64));

                Log.i("CozeExternalNav", "push clicked, openUrl=" + pushMsg.open_url +
                    ", messageId=" + pushMsg.id);
                // The copy names the entry activity explicitly, so its component decides the
                // target rather than the ACTION_VIEW data. The Application context can only start
                // it because of the NEW_TASK flag added in createExperienceEntryIntent.
                Intent experienceIntent = createExperienceEntryIntent(context, intent);
                getApplication().startActivity(experienceIntent);

                // 推送通知上报
                PushNotificationsPlugin.pushNotifications(pushMsg.msgData);
                // Every path returns null, so the SDK never gets a JSON result back from a click.
                return null;
            }
        };
    }

    /**
     * Copies the router's action, data and extras into a new intent and leaves the router
     * unchanged. It then fixes the target class within the context's package and adds
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity context.
     */
    public static Intent createExperienceEntryIntent(Context context, Intent router) {
        Intent intent = new Intent(router);
        intent.setClassName(context, "com.elroren.EntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public IEventSender getEventSender() {
        // Each call returns a new forwarder; onEvent ignores its context argument.
        return new IEventSender() {
            @Override
            public void onEvent(Context context, String category, String tag,
                                String label, long value, long extValue, JSONObject extJson) {
                AppLog.onEvent(category, tag, label, value, extValue, extJson);
            }

            @Override
            public void onEventV3(String event, JSONObject params) {
                AppLog.onEventV3(event, params);
            }
        };
    }


    /**
     * The red badge is not set up automatically, while settings requests, auto start and auto init
     * below are all enabled.
     */
    @Override
    public boolean autoInitRedBadge() {
        return false;
    }

    @Override
    public boolean enableAutoRequestSettings(){return true;}

    @Override
    public boolean enableAutoStart(){return true;}

    @Override
    public boolean enableAutoInit(){return true;}

    /**
     * The SDK does not ask for notification permission on its own.
     */
    @Override
    public boolean autoRequestNotificationPermission(){return false;}

    @Override
    public boolean enableALog() {
        return false;
    }
}
