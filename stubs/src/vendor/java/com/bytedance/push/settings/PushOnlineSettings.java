// Stand-in for the push SDK's online settings (com.bytedance.push.settings.PushOnlineSettings), not in the tree and not
// served by any registry: the members its generated implementation (PushOnlineSettings$$SettingImpl) overrides.
// SettingsManager gives it.
package com.bytedance.push.settings;

import android.content.Context;

import com.bytedance.push.settings.assosiation.start.AssociationStartSettingsModel;
import com.bytedance.push.settings.channel.registration.ChannelRegistrationOptModel;
import com.bytedance.push.settings.client.intelligence.ClientIntelligenceSettingsModel;
import com.bytedance.push.settings.delay.start.DelayStartChildProcessSettingsModel;
import com.bytedance.push.settings.depths.DepthsI18nSettingsModel;
import com.bytedance.push.settings.message.unduplicate.UnDuplicateSettingsModel;
import com.bytedance.push.settings.monitor.PushMonitorSettingsModel;
import com.bytedance.push.settings.msg.callback.MsgCallbackSettingsModel;
import com.bytedance.push.settings.notification.ClearNotificationSettingsModel;
import com.bytedance.push.settings.notification.MessageBlackTimeWindowSettingsModel;
import com.bytedance.push.settings.notification.NotificationMonitorSettingsModel;
import com.bytedance.push.settings.notification.NotificationParamsModel;
import com.bytedance.push.settings.notification.NotificationSettings;
import com.bytedance.push.settings.notification.PollingNotificationReport;
import com.bytedance.push.settings.permission.boot.BusinessCustomSysDialogConfig;
import com.bytedance.push.settings.permission.boot.GifSysPermissionPageSettingsModel;
import com.bytedance.push.settings.permission.boot.GoogleCustomSysDialogConfig;
import com.bytedance.push.settings.permission.boot.PermissionBootChannelModel;
import com.bytedance.push.settings.permission.boot.PermissionBootSettingsModel;
import com.bytedance.push.settings.permission.boot.PermissionEventSettingsModel;
import com.bytedance.push.settings.permission.boot.SysSettingsPageDialogConfig;
import com.bytedance.push.settings.permission.boot.SysSettingsPageMultiTaskWindowDialogConfig;
import com.bytedance.push.settings.pull.PullSettingsModel;
import com.bytedance.push.settings.push.click.PushClickReportOptSettingsModel;
import com.bytedance.push.settings.signal.sync.SignalReportSettingsModel;
import com.bytedance.push.settings.statistics.StatisticsSettingsModel;
import com.bytedance.push.settings.token.TokenRetrySettingsMode;

import org.json.JSONObject;

public interface PushOnlineSettings {
    boolean isAllowSettingsNotifyEnable();

    long getUpdateSenderIntervalTimeInMs();

    long getUpdateTokenIntervalInSecond();

    boolean enableRestrictUpdateToken();

    boolean killPushProcessWhenStopService();

    boolean isReceiverMessageWakeupScreen();

    int getReceiverMessageWakeupScreenTime();

    long getUploadSwitchInterval();

    int forbidSetAlias();

    boolean needControlFlares();

    boolean removeAllAutoBoot();

    boolean removeUmengAutoBoot();

    int checkSign();

    boolean passThoughUseNewActivity();

    long getUpdateFrontierSettingIntervalTimeInMinute();

    int getWakeUpStrategy();

    boolean enablePassThroughRedbadgeShow();

    boolean enableRedbadgeAutoDismiss();

    long getUploadHwDeviceInfoTimeInMinute();

    boolean enableHwAnalytics();

    boolean enableStartPushProcess();

    int getPullApiStrategy();

    String getRedBadgeStrategy();

    long getRequestSettingsInterval();

    boolean enableMonitorAssociationStart();

    boolean enableReportClientFeature();

    int notificationSmallIconStyle();

    StatisticsSettingsModel getPushStatisticsSettings();

    ClientIntelligenceSettingsModel getClientIntelligenceSettings();

    UnDuplicateSettingsModel getUnDuplicateMessageSettings();

    AssociationStartSettingsModel getAssociationStartSettings();

    String getNotAllowAliveWhenNoMainProcessList();

    boolean needKillAllIfMainProcessDied();

    boolean enableProcessStats();

    DelayStartChildProcessSettingsModel getDelayStartChildProcessSettings();

    boolean enableReportUmengChannel();

    long autoStartPushDelayInMill();

    String getAbTag();

    boolean enableMonitorChannelCreate();

    boolean enableCachedAndroidId();

    int getNotificationSoundMode();

    boolean enableDefaultConfiguration();

    boolean useOpHomeBadgeV2();

    boolean allowCacheMessageToDb();

    boolean allowSpreadOutMessage();

    NotificationMonitorSettingsModel getNotificationMonitorSettings();

    MessageBlackTimeWindowSettingsModel getMessageBlackTimeWindowSettings();

    PushMonitorSettingsModel getPushMonitorSettings();

    boolean useHwManifestAppId();

    MsgCallbackSettingsModel getMsgCallbackSettings();

    boolean allowForceSendToken();

    NotificationSettings getNotificationSettings();

    PullSettingsModel getPullSettings();

    PermissionBootSettingsModel permissionBootSettings();

    PermissionBootChannelModel permissionBootChannelSettings();

    boolean optSensitiveApiInvoke();

    boolean allowProfileId();

    SignalReportSettingsModel getSignalSyncSettingsModel();

    boolean enableBackUpTokenRefresh();

    DepthsI18nSettingsModel getDepthsI18nSettingsModel();

    boolean enableGifPermissionPage();

    PollingNotificationReport getPollingNotificationReport();

    ChannelRegistrationOptModel getChannelRegistrationOptModel();

    long getPingIntervalInMs();

    int getPingMaxCount();

    GifSysPermissionPageSettingsModel getGifSysPermissionPageSettingsModel();

    PushClickReportOptSettingsModel getPushClickReportOptSettingsModel();

    ClearNotificationSettingsModel getClearNotificationConfig();

    BusinessCustomSysDialogConfig getBusinessCustomSysDialogConfig();

    NotificationParamsModel getNotificationParamsModel();

    TokenRetrySettingsMode getTokenRetrySettingsMode();

    boolean killSmpAfterVvPush();

    GoogleCustomSysDialogConfig getGoogleCustomSysDialogConfig();

    PermissionEventSettingsModel getPermissionEventSettingsModel();

    boolean enableOppoBusinessNotificationDialog();

    boolean enableHonorBusinessNotificationDialog();

    boolean enableHmsBusinessNotificationDialog();

    boolean enableVvBusinessNotificationDialog();

    long minHmsBusinessNotificationDialogInterval();

    SysSettingsPageDialogConfig getSysSettingsPageDialogConfig();

    SysSettingsPageMultiTaskWindowDialogConfig getSysSettingsPageMultiTaskWindowDialogConfig();

    long batchUpdateWaitTimeout();

    boolean needMergeServerPath();

    long getBatchUpdateIntervalTimeInMs();

    String getHwClientSecret();

    String getHwApiKey();

    void setAllowSettingsNotifyEnable(boolean data);

    void setRequestSenderInterval(long data);

    void setUpdateTokenIntervalInSecond(long data);

    void setIsShutPushOnStopService(boolean data);

    void setReceiverMessageWakeupScreen(boolean data);

    void setReceiverMessageWakeupScreenTime(int data);

    void setUpdateFrontierSettingIntervalTimeInMinute(long data);

    void setRedbadgeAutoDismiss(boolean data);

    void setUploadHwDeviceInfoIntervalTimeInMinute(long data);

    void setEnableHwAnalytics(boolean data);

    void setPullApiStrategy(int data);

    void setRedBadgeStrategy(String data);

    void enableReportClientFeature(boolean data);

    void setAssociationStartSettings(AssociationStartSettingsModel model);

    void setNotificationSettings(NotificationSettings model);

    void updateSettings(Context context, JSONObject jsonObject);

    void registerValChanged(Context context, String s, String s2,
            IDataChangedListener iDataChangedListener);

    void unregisterValChanged(IDataChangedListener iDataChangedListener);
}
