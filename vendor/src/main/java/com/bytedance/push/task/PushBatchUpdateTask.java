/*
 * Reports this device's push tokens and supported push senders to a batch-update endpoint, then
 * applies what the server sends back. runTask first decides whether a request is due by comparing
 * the current common params and sender header with the values saved after the last success, and
 * the elapsed time with an online interval. It then builds the POST body, which may hold cached
 * tokens with profile ids for an account action. On a "success" message it saves a new baseline,
 * stores each sent token, creates notification channels through parseChannels and registers any
 * allowed senders that were not sent. runTask is synchronized, so calls on one instance run one at
 * a time over the shared token list and saved settings.
 */
package com.bytedance.push.task;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.support.impl.PushNetworkClient;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.push.PushSupporter;
import com.bytedance.push.model.PushNotificationChannel;
import com.bytedance.push.model.TokenCache;
import com.bytedance.push.settings.LocalFrequencySettings;
import com.bytedance.push.settings.PushOnlineSettings;
import com.bytedance.push.settings.SettingsManager;
import com.bytedance.push.third.IPushAdapter;
import com.bytedance.push.third.PushChannelHelper;
import com.bytedance.push.utils.GsonUtils;
import com.bytedance.push.utils.Logger;
import com.bytedance.push.utils.PushUtils;
import com.google.gson.annotations.SerializedName;
import com.ss.android.message.AppProvider;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.pushmanager.MessageConstants;
import com.ss.android.pushmanager.setting.PushSetting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushBatchUpdateTask {
    private static final String TAG = "PushBatchUpdateTask";
    public static final String REPORT_SCENE_TOKEN = "token";
    public static final String REPORT_SCENE_PASSPORT = "passport";
    public static final String REPORT_SCENE_SENDER = "sender";

    /**
     * One entry of the sender_token_list post parameter, written out through Gson using the
     * SerializedName keys; profileId is set only when an account action returned a non-empty id.
     */
    public static class TokenDict {
        @SerializedName("sender_id")
        public int senderId;
        @SerializedName("token")
        public String token;

        @SerializedName("profile_id")
        public String profileId;
    }

    /**
     * Sent unchanged as the report_scene post parameter.
     */
    private String reportScene;
    //仅在login、switch、logout是使用
    private String passPortAction;


    /**
     * When null, runTask builds the list itself and keeps it on this instance, so a later run on
     * the same instance reuses that list instead of reading storage again.
     */
    private List<TokenDict> tokenDictList = null;
    /**
     * When true, runTask skips the interval and change checks and always sends the request.
     */
    private boolean forceRequest = false;

    /**
     * 帐号操作请求(登录、切换、登出)
     * @param passPortAction
     */
    public PushBatchUpdateTask(String passPortAction, String reportScene) {
        // tokenDictList stays null here, so runTask gathers the tokens from TokenStorage and tags
        // the request with this action.
        this.passPortAction = passPortAction;
        this.reportScene = reportScene;
        forceRequest = true;
    }

    /**
     * 更新token
     * @param tokenDictList
     * @param forceRequest true：强制请求，用于token回调后更新
     *                     false：不强制请求，限频刷新
     */
    public PushBatchUpdateTask(List<TokenDict> tokenDictList, String reportScene, boolean forceRequest) {
        // A null list without a passPortAction makes runTask send an empty token list.
        this.tokenDictList = tokenDictList;
        this.reportScene = reportScene;
        this.forceRequest = forceRequest;
    }

    /**
     * @return true 执行成功，false 执行失败
     */
    public synchronized boolean runTask() {
        Application application = AppProvider.getApp();
        LocalFrequencySettings localFrequencySettings = SettingsManager.obtain(application, LocalFrequencySettings.class);
        // In the next step, limitFrequency is true while fewer than the online interval's
        // milliseconds have passed since the last successful update. Math.abs lets a clock that
        // moved backwards count as elapsed time: last 10,000, now 4,000 and interval 60,000 give
        // 6,000, which is still limited.
        PushOnlineSettings pushOnlineSettings = SettingsManager.obtain(application, PushOnlineSettings.class);

        // token 批量更新频率
        boolean limitFrequency = (Math.abs(ToolUtils.currentTimeMillis() - localFrequencySettings.getLastBatchUpdateTime()) < pushOnlineSettings.getBatchUpdateIntervalTimeInMs());
        // These baseline values are written only after a successful response and are compared with
        // the current common params below.
        String lastDeviceId = localFrequencySettings.getLastBatchUpdateDid();
        String lastVersionCode = localFrequencySettings.getLastBatchUpdateVersionCode();
        String lastUpdateVersionCode = localFrequencySettings.getLastBatchUpdateUpdateVersionCode();
        String lastChannel = localFrequencySettings.getLastBatchUpdateChannel();
        String lastAlias = localFrequencySettings.getLastBatchUpdateAlias();

        Map<String, String> commonParams = PushSupporter.get().getCommonParams();

        String deviceId = commonParams.get("device_id");
        String versionCode = commonParams.get("version_code");
        String updateVersionCode = commonParams.get("update_version_code");
        String channel = commonParams.get("channel");
        String alias = commonParams.get("alias");
        Logger.i(TAG, "handleTask frequent limit=" + limitFrequency
                + ",lastDeviceId=" + lastDeviceId + ",deviceId=" + deviceId
                + ",lastVersionCode=" + lastVersionCode + ",versionCode=" + versionCode
                + ",lastUpdateVersionCode=" + lastUpdateVersionCode + ",updateVersionCode=" + updateVersionCode
                + ",lastChannel=" + lastChannel + ",channel=" + channel
                + ",lastAlias=" + lastAlias + ",alias=" + alias
                + ",forceRequest=" + forceRequest);

        // 获取当前使用push
        JSONObject supportSenderJson = PushChannelHelper.inst(application).buildApplogHeader();
        // 不匹配本地存的需要上传到服务端
        boolean supportSenderChanged = !TextUtils.equals(supportSenderJson.toString(), SettingsManager.obtain(application, LocalFrequencySettings.class).getBatchUpdateSupportSender());


        // 其它参数以变化
        boolean framParamsChange = !(TextUtils.equals(lastDeviceId, deviceId) && TextUtils.equals(lastVersionCode, versionCode) &&
                TextUtils.equals(lastUpdateVersionCode, updateVersionCode) && TextUtils.equals(lastChannel, channel) && (
                (TextUtils.isEmpty(lastAlias) && TextUtils.isEmpty(alias)) || TextUtils.equals(lastAlias, alias)
        ));
        // A request goes out when the interval has passed, any baseline param differs, the sender
        // header text differs from the saved string, or the request is forced. Alias counts as
        // unchanged when both values are empty, so null against "" is not a change; the other
        // fields use TextUtils.equals, where null matches only null. Example: interval not yet
        // passed, same params, same header and forceRequest false returns false without any
        // network call.
        boolean requestSender = !limitFrequency || framParamsChange || supportSenderChanged || forceRequest;
        Logger.i(TAG, "requestSender:" + requestSender);
        if (!requestSender) {
            Logger.i(TAG, "not request because requestSender is false");
            // This skip returns the same false as a failed request.
            return false;
        }

        try {
            // Stays empty when no device family matches or the package lookup throws, and then
            // sys_push_version is left out of the URL.
            String sysPushVersion = "";
            try {
                String pkgName = null;
                // The first matching check wins, so at most one system push package is looked up.
                if (ToolUtils.isHuaweiDevice()) {
                    pkgName = "com.huawei.android.pushagent";
                } else if (ToolUtils.isOppoDevice()) {
                    pkgName = "com.heytap.mcs";
                } else if (PushUtils.isHonor()) {
                    pkgName = "com.hihonor.android.pushagent";
                } else if (ToolUtils.isMiui()) {
                    pkgName = "com.xiaomi.xmsf";
                } else if (PushUtils.isVivo()) {
                    pkgName = "com.vivo.pushservice";
                }
                Logger.d(TAG, "pushAgentPkgName:" + pkgName);

                // getPackageInfo throws when the package is not installed; the catch below only
                // logs it, and the request still goes ahead.
                if (!TextUtils.isEmpty(pkgName)) {
                    // 获取服务的版本号
                    sysPushVersion = AppProvider.getApp().getPackageManager().getPackageInfo(pkgName, 0).versionName;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Logger.e(TAG, "error when parse push service version ", e);
            }
            Logger.d(TAG, "sysPushVersion:" + sysPushVersion);
            if (!TextUtils.isEmpty(sysPushVersion)) {
                commonParams.put("sys_push_version", sysPushVersion);
            }
            // These pairs form the POST body, while commonParams becomes the URL query.
            List<Pair<String, String>> postParams = new ArrayList<>();
            String supportSender = supportSenderJson.toString();
            postParams.add(new Pair<String, String>("push_sdk", supportSender));
            postParams.add(new Pair<String, String>("live_activity_oem_version", ToolUtils.getFocusPermissionVersion(application)));
            postParams.add(new Pair<String, String>("report_scene", reportScene));

            commonParams.put("update_event", "push_sdk");
            Logger.d(TAG, "tokenDictList:" +tokenDictList+" passPortAction:"+passPortAction);
            // Storage is read only when no list was supplied and an account action is set;
            // otherwise an empty list is sent.
            if (tokenDictList == null) {
                tokenDictList = new ArrayList<>();
                if (!TextUtils.isEmpty(passPortAction)) {
                    Map<Integer, TokenCache> tokenCacheMap = TokenStorage.getAllToken(application);
                    if (tokenCacheMap != null && !tokenCacheMap.isEmpty()) {
                        Iterator<TokenCache> iterator = tokenCacheMap.values().iterator();
                        while (iterator.hasNext()) {
                            TokenCache value = iterator.next();
                            // Entries that are null, have a non-positive type or have an empty
                            // token are logged and left out.
                            if (value != null && value.type > 0 && !TextUtils.isEmpty(value.token)) {
                                IPushAdapter pushAdapter = PushChannelHelper.inst(application).getAdapterInstance(value.type);
                                Logger.d(TAG, "pushAdapter: " + pushAdapter+" passPortAction:"+passPortAction);
                                String profileId = null;
                                // Each valid token gets its own profile-id call for its adapter.
                                // Logout returns nothing, and an unknown action leaves profileId
                                // null, but the token is still added either way.
                                switch (passPortAction) {
                                    case "passport_login": {
                                        profileId = PushSupporter.get().getIProfileIdService().onLogIn(pushAdapter);
                                        break;
                                    }
                                    case "passport_logout": {
                                        //退出无返回参数，尝试调用退出接口
                                        PushSupporter.get().getIProfileIdService().onLogOut(pushAdapter);
                                        break;
                                    }
                                    case "passport_switch": {
                                        profileId = PushSupporter.get().getIProfileIdService().onAccountSwitch(pushAdapter);
                                        break;
                                    }
                                    default: {
                                        break;
                                    }
                                }
                                TokenDict tokenDict = new TokenDict();
                                tokenDict.senderId = value.type;
                                tokenDict.token = value.token;
                                if (!TextUtils.isEmpty(profileId)) {
                                    tokenDict.profileId = profileId;
                                }
                                tokenDictList.add(tokenDict);
                            } else {
                                Logger.d(TAG, "invalid cache : " + value);
                            }
                        }
                    }
                    // Set even when no valid token was found, so the server still sees the account
                    // event.
                    commonParams.put("update_event", passPortAction);
                }
            }

            String sendJson = GsonUtils.toJson(tokenDictList);
            postParams.add(new Pair<String, String>("sender_token_list", sendJson));

            String launchActivity = ToolUtils.getLaunchActivity(application);
            if (!TextUtils.isEmpty(launchActivity)) {
                postParams.add(new Pair<String, String>("launcher", launchActivity));
            }

            // Common params go into the URL here, and the request context's addCommonParams flag
            // is turned off.
            String baseUrl = ToolUtils.addUrlParam(MessageConstants.getUpdateBatchUrl(), commonParams);
            Logger.i(TAG, "start request batch update, support ：" + supportSender + ", "+baseUrl);
            NetworkClient.ReqContext reqContext = new NetworkClient.ReqContext();
            reqContext.addCommonParams = false;
            final String response = PushNetworkClient.getDefault().post(baseUrl, postParams, ToolUtils.addNetworkTagToHeader(null), reqContext);
            // An empty reply leaves the saved baseline and time unchanged, so the next call is not
            // held back by the interval.
            if (TextUtils.isEmpty(response)) {
                Logger.i(TAG, "batch update response is empty");
                return false;
            }
            JSONObject json = new JSONObject(response);
            String resp = json.optString("message");
            // Only a message of exactly "success" counts. A body that is not valid JSON throws,
            // and the outer catch turns that into false.
            if (!TextUtils.equals("success", resp)) {
                Logger.e(TAG, "batch update failed, response = " + response);
                return false;
            }

            //成功后保存状态，用于频繁判断
            localFrequencySettings.setLastBatchUpdateTime(ToolUtils.currentTimeMillis());
            // Saved only after success, these values, together with the time set just above,
            // become the baseline for the next change check.
            localFrequencySettings.setLastBatchUpdateDid(deviceId);
            localFrequencySettings.setLastBatchUpdateVersionCode(versionCode);
            localFrequencySettings.setLastBatchUpdateUpdateVersionCode(updateVersionCode);
            localFrequencySettings.setLastBatchUpdateChannel(channel);
            localFrequencySettings.setBatchUpdateSupportSender(supportSender);

            localFrequencySettings.setLastBatchUpdateAlias(alias);
            List<Integer> tokenTypeList = new ArrayList<>();
            for (TokenDict tokenDict : tokenDictList) {
                // Each sent token is stored with the current device id, version code, time and
                // alias. tokenTypeList records the sent sender ids so the allow list below does
                // not register them again.
                TokenStorage.save(application, new TokenCache(tokenDict.senderId, tokenDict.token, deviceId, versionCode, ToolUtils.currentTimeMillis(), alias));
                tokenTypeList.add(tokenDict.senderId);
            }

            //创建频道
            JSONArray jsonArray = json.optJSONArray("channels");
            // parseChannels does nothing for a null or empty array.
            parseChannels(application, jsonArray);

            //注册sender
            String pushChannelsStr = json.optString("allow_push_list");
            // Has its own try so that a bad allow list does not fail the task: the string is still
            // stored in PushSetting and true is returned. A missing allow_push_list gives "",
            // which fails to parse and is logged. Example: allow list [1,5] with sent ids [1]
            // registers only type 5, and only if an adapter exists for it.
            try {
                Logger.d(TAG, "allowPushListStr:" + pushChannelsStr);
                JSONArray array = new JSONArray(pushChannelsStr);
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    int type = array.getInt(i);
                    if (!tokenTypeList.contains(type)) {
                        IPushAdapter pushAdapter = PushChannelHelper.inst(AppProvider.getApp()).getAdapterInstance(type);
                        if (pushAdapter != null){
                            Logger.d(TAG, "trigger register push for " + type);
                            pushAdapter.registerPush(application, type);
                        }
                    }
                }
            } catch (Throwable e) {
                Logger.e(TAG, "exception when register server push channels:" + pushChannelsStr + " exception is :" + e.getLocalizedMessage());
            }
            //更新推送设置项
            PushSetting.getInstance().setPushChannelsJsonArrayV2(pushChannelsStr);
            return true;

        } catch (Throwable ex) {
            if (ex instanceof CommonHttpException) {
                ((CommonHttpException) ex).getResponseCode();
            }
            // Network, JSON and any other errors all end here and return false, leaving the saved
            // baseline untouched.
            Logger.e(TAG, "exception:" + ex.getMessage());
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Keeps each entry that has a non-empty id and name; an entry that is not a JSON object is
     * skipped on its own without stopping the loop. Because of the length check, createChannels
     * runs only for a non-empty array, but it can still get an empty list when every entry was
     * filtered out.
     */
    private void parseChannels(Application context, JSONArray channelsJsonArray) {
        if (channelsJsonArray != null && channelsJsonArray.length() > 0) {
            List<PushNotificationChannel> pushNotificationChannels = new ArrayList<>();
            for (int i = 0; i < channelsJsonArray.length(); i++) {
                try {
                    JSONObject channelObj = channelsJsonArray.getJSONObject(i);
                    String id = channelObj.optString("id");
                    String name = channelObj.optString("name");
                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                        PushNotificationChannel pushNotificationChannel = new PushNotificationChannel(channelObj);
                        pushNotificationChannels.add(pushNotificationChannel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PushSupporter.get().getNotificationService().createChannels(context, pushNotificationChannels);
        }
    }
}
