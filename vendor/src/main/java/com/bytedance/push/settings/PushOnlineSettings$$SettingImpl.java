/*
 * Implements PushOnlineSettings on top of one Storage key-value store. Each getter reads one key
 * and falls back to a fixed default when there is no store or the key is absent. Each setter
 * writes one key through a SharedPreferences.Editor and applies it. Plain values (boolean, int,
 * long, String) are read directly. Structured settings are kept as JSON text and turned into model
 * objects by converter classes, which InstanceCache obtains with mInstanceCreator's help.
 * updateSettings is the bulk path that copies a JSONObject's keys into the store in one edit, and
 * listener registration is handed straight to the Storage.
 */
package com.bytedance.push.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.push.settings.assosiation.start.AssociationStartSettingsConverter;
import com.bytedance.push.settings.assosiation.start.AssociationStartSettingsModel;
import com.bytedance.push.settings.channel.registration.ChannelRegistrationOptConverter;
import com.bytedance.push.settings.channel.registration.ChannelRegistrationOptModel;
import com.bytedance.push.settings.client.intelligence.ClientIntelligenceSettingsConverter;
import com.bytedance.push.settings.client.intelligence.ClientIntelligenceSettingsModel;
import com.bytedance.push.settings.delay.start.DelayStartChildProcessSettingsConverter;
import com.bytedance.push.settings.delay.start.DelayStartChildProcessSettingsModel;
import com.bytedance.push.settings.depths.DepthsI18nSettingsConverter;
import com.bytedance.push.settings.depths.DepthsI18nSettingsModel;
import com.bytedance.push.settings.message.unduplicate.UnDuplicateSettingsConverter;
import com.bytedance.push.settings.message.unduplicate.UnDuplicateSettingsModel;
import com.bytedance.push.settings.monitor.PushMonitorSettingsConverter;
import com.bytedance.push.settings.monitor.PushMonitorSettingsModel;
import com.bytedance.push.settings.msg.callback.MsgCallbackSettingsConverter;
import com.bytedance.push.settings.msg.callback.MsgCallbackSettingsModel;
import com.bytedance.push.settings.notification.ClearNotificationSettingsConverter;
import com.bytedance.push.settings.notification.ClearNotificationSettingsModel;
import com.bytedance.push.settings.notification.MessageBlackTimeWindowConverter;
import com.bytedance.push.settings.notification.MessageBlackTimeWindowSettingsModel;
import com.bytedance.push.settings.notification.NotificationMonitorSettingsConverter;
import com.bytedance.push.settings.notification.NotificationMonitorSettingsModel;
import com.bytedance.push.settings.notification.NotificationParamsConverter;
import com.bytedance.push.settings.notification.NotificationParamsModel;
import com.bytedance.push.settings.notification.NotificationSettings;
import com.bytedance.push.settings.notification.NotificationSettingsConverter;
import com.bytedance.push.settings.notification.PollingNotificationReport;
import com.bytedance.push.settings.notification.PollingNotificationReportConverter;
import com.bytedance.push.settings.permission.boot.BusinessCustomSysDialogConfig;
import com.bytedance.push.settings.permission.boot.GifSysPermissionPageSettingsConverter;
import com.bytedance.push.settings.permission.boot.GifSysPermissionPageSettingsModel;
import com.bytedance.push.settings.permission.boot.GoogleCustomSysDialogConfig;
import com.bytedance.push.settings.permission.boot.GoogleCustomSysDialogSettingsConverter;
import com.bytedance.push.settings.permission.boot.HwCustomSysDialogSettingsConverter;
import com.bytedance.push.settings.permission.boot.PermissionBootChannelConverter;
import com.bytedance.push.settings.permission.boot.PermissionBootChannelModel;
import com.bytedance.push.settings.permission.boot.PermissionBootSettingsConverter;
import com.bytedance.push.settings.permission.boot.PermissionBootSettingsModel;
import com.bytedance.push.settings.permission.boot.PermissionEventSettingsConverter;
import com.bytedance.push.settings.permission.boot.PermissionEventSettingsModel;
import com.bytedance.push.settings.permission.boot.SysSettingsPageDialogConfig;
import com.bytedance.push.settings.permission.boot.SysSettingsPageDialogConfigConverter;
import com.bytedance.push.settings.permission.boot.SysSettingsPageMultiTaskWindowDialogConfig;
import com.bytedance.push.settings.permission.boot.SysSettingsPageMultiTaskWindowDialogConfigConverter;
import com.bytedance.push.settings.pull.PullSettingsConverter;
import com.bytedance.push.settings.pull.PullSettingsModel;
import com.bytedance.push.settings.push.click.PushClickReportOptSettingsConverter;
import com.bytedance.push.settings.push.click.PushClickReportOptSettingsModel;
import com.bytedance.push.settings.signal.sync.SignalReportSettingsConverter;
import com.bytedance.push.settings.signal.sync.SignalReportSettingsModel;
import com.bytedance.push.settings.statistics.StatisticsSettingsConverter;
import com.bytedance.push.settings.statistics.StatisticsSettingsModel;
import com.bytedance.push.settings.storage.Storage;
import com.bytedance.push.settings.token.TokenRetrySettingsConverter;
import com.bytedance.push.settings.token.TokenRetrySettingsMode;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Nothing here caches parsed values: structured getters read and convert the stored text on each
 * call, so callers see the latest stored JSON but pay for parsing every time. A null Storage is
 * accepted; getters then return their defaults and writers do nothing.
 */
public class PushOnlineSettings$$SettingImpl implements PushOnlineSettings {
  private final ConcurrentHashMap<String, Object> mStickySettings=new ConcurrentHashMap<String, Object>();
  private final ConcurrentHashMap<String, Object> mTransientSettings=new ConcurrentHashMap<String, Object>();
  /**
   * Factory handed to InstanceCache.obtain by every structured getter and by the two structured
   * setters. In this file it is the only code that constructs converter objects.
   */
  private final InstanceCreator mInstanceCreator=new InstanceCreator() {
      // Compares the requested class by identity against each known converter type and returns a
      // fresh instance of the first match. The unchecked cast to T holds because each branch
      // returns exactly the class it tested for.
      @Override
          public <T> T create(Class<T> clazz) {
              if (clazz == StatisticsSettingsConverter.class) {
                  return (T) new StatisticsSettingsConverter();
                };
              if (clazz == ClientIntelligenceSettingsConverter.class) {
                  return (T) new ClientIntelligenceSettingsConverter();
                };
              if (clazz == UnDuplicateSettingsConverter.class) {
                  return (T) new UnDuplicateSettingsConverter();
                };
              if (clazz == AssociationStartSettingsConverter.class) {
                  return (T) new AssociationStartSettingsConverter();
                };
              if (clazz == DelayStartChildProcessSettingsConverter.class) {
                  return (T) new DelayStartChildProcessSettingsConverter();
                };
              if (clazz == NotificationMonitorSettingsConverter.class) {
                  return (T) new NotificationMonitorSettingsConverter();
                };
              if (clazz == MessageBlackTimeWindowConverter.class) {
                  return (T) new MessageBlackTimeWindowConverter();
                };
              if (clazz == PushMonitorSettingsConverter.class) {
                  return (T) new PushMonitorSettingsConverter();
                };
              if (clazz == MsgCallbackSettingsConverter.class) {
                  return (T) new MsgCallbackSettingsConverter();
                };
              if (clazz == NotificationSettingsConverter.class) {
                  return (T) new NotificationSettingsConverter();
                };
              if (clazz == PullSettingsConverter.class) {
                  return (T) new PullSettingsConverter();
                };
              if (clazz == PermissionBootSettingsConverter.class) {
                  return (T) new PermissionBootSettingsConverter();
                };
              if (clazz == PermissionBootChannelConverter.class) {
                  return (T) new PermissionBootChannelConverter();
                };
              if (clazz == SignalReportSettingsConverter.class) {
                  return (T) new SignalReportSettingsConverter();
                };
              if (clazz == DepthsI18nSettingsConverter.class) {
                  return (T) new DepthsI18nSettingsConverter();
                };
              if (clazz == PollingNotificationReportConverter.class) {
                  return (T) new PollingNotificationReportConverter();
                };
              if (clazz == ChannelRegistrationOptConverter.class) {
                  return (T) new ChannelRegistrationOptConverter();
                };
              if (clazz == GifSysPermissionPageSettingsConverter.class) {
                  return (T) new GifSysPermissionPageSettingsConverter();
                };
              if (clazz == PushClickReportOptSettingsConverter.class) {
                  return (T) new PushClickReportOptSettingsConverter();
                };
              if (clazz == ClearNotificationSettingsConverter.class) {
                  return (T) new ClearNotificationSettingsConverter();
                };
              if (clazz == HwCustomSysDialogSettingsConverter.class) {
                  return (T) new HwCustomSysDialogSettingsConverter();
                };
              if (clazz == NotificationParamsConverter.class) {
                  return (T) new NotificationParamsConverter();
                };
              if (clazz == TokenRetrySettingsConverter.class) {
                  return (T) new TokenRetrySettingsConverter();
                };
              if (clazz == GoogleCustomSysDialogSettingsConverter.class) {
                  return (T) new GoogleCustomSysDialogSettingsConverter();
                };
              if (clazz == PermissionEventSettingsConverter.class) {
                  return (T) new PermissionEventSettingsConverter();
                };
              if (clazz == SysSettingsPageDialogConfigConverter.class) {
                  return (T) new SysSettingsPageDialogConfigConverter();
                };
              if (clazz == SysSettingsPageMultiTaskWindowDialogConfigConverter.class) {
                  return (T) new SysSettingsPageMultiTaskWindowDialogConfigConverter();
                };
              // A class with no branch above gets null back. A getter that starts using a new
              // converter class also needs a matching branch here, or this creator cannot build
              // it.
              return null;
          }
    };
  /**
   * Set only by the constructor and not reassigned in this class. Every method tests it for null
   * before use, so a null store behaves as an empty, read-only configuration.
   */
  private  Storage mStorage;

  /**
   * The storage reference is kept as given. Null is allowed (see mStorage), and no keys are read
   * or written during construction.
   */
  public PushOnlineSettings$$SettingImpl(Storage storage){
    this.mStorage=storage;
  }

  /**
   * Getter pattern used throughout: && binds tighter than ?:, so the test reads (mStorage != null
   * && contains(key)) ? stored : default. The contains check means the default written here, not
   * any fallback inside Storage, decides the result for an absent key. Here the default is true.
   * The JSON key that updateSettings copies into this slot is
   * "ttpush_allow_settings_notify_enable", which is stored without the "ttpush_" prefix.
   */
  @Override
  public boolean isAllowSettingsNotifyEnable(){
    return mStorage != null && mStorage.contains("allow_settings_notify_enable")?mStorage.getBoolean("allow_settings_notify_enable"):true;
  }

  /**
   * Reads the key that setRequestSenderInterval writes, despite the differing method names. The
   * default is 10800000 when the key is absent.
   */
  @Override
  public long getUpdateSenderIntervalTimeInMs(){
    return mStorage != null && mStorage.contains("ttpush_update_sender_interval")?mStorage.getLong("ttpush_update_sender_interval"):10800000L;
  }

  /**
   * Default 86400000, the same fallback figure that getUploadSwitchInterval uses.
   * setUpdateTokenIntervalInSecond writes this key, and updateSettings also fills it from the JSON
   * key of the same name.
   */
  @Override
  public long getUpdateTokenIntervalInSecond(){
    return mStorage != null && mStorage.contains("ttpush_update_token_interval")?mStorage.getLong("ttpush_update_token_interval"):86400000L;
  }

  /**
   * No setter in this class writes this key. Only updateSettings fills it, and until then the
   * result is false.
   */
  @Override
  public boolean enableRestrictUpdateToken(){
    return mStorage != null && mStorage.contains("ttpush_enable_restrict_update_token")?mStorage.getBoolean("ttpush_enable_restrict_update_token"):false;
  }

  /**
   * The key read here is written by setIsShutPushOnStopService and by updateSettings. A maintainer
   * renaming either side must keep the string "ttpush_shut_push_on_stop_service" in step.
   */
  @Override
  public boolean killPushProcessWhenStopService(){
    return mStorage != null && mStorage.contains("ttpush_shut_push_on_stop_service")?mStorage.getBoolean("ttpush_shut_push_on_stop_service"):false;
  }

  /**
   * updateSettings fills this slot from the JSON key "ttpush_is_receiver_message_wakeup_screen",
   * which is stored without the prefix. setReceiverMessageWakeupScreen writes the same stored key.
   */
  @Override
  public boolean isReceiverMessageWakeupScreen(){
    return mStorage != null && mStorage.contains("is_receiver_message_wakeup_screen")?mStorage.getBoolean("is_receiver_message_wakeup_screen"):false;
  }

  /**
   * Example: with no stored value this returns 5000. After updateSettings receives
   * {"ttpush_receiver_message_wakeup_screen_time": 3000}, the stored key
   * "receiver_message_wakeup_screen_time" holds 3000 and this returns 3000.
   */
  @Override
  public int getReceiverMessageWakeupScreenTime(){
    return mStorage != null && mStorage.contains("receiver_message_wakeup_screen_time")?mStorage.getInt("receiver_message_wakeup_screen_time"):5000;
  }

  /**
   * The default 86400000 is used until updateSettings copies "ttpush_upload_switch_interval". No
   * individual setter exists for this key.
   */
  @Override
  public long getUploadSwitchInterval(){
    return mStorage != null && mStorage.contains("ttpush_upload_switch_interval")?mStorage.getLong("ttpush_upload_switch_interval"):86400000L;
  }

  /**
   * Returned as a raw int, with 0 when absent. The meaning of other values is decided by callers,
   * not here.
   */
  @Override
  public int forbidSetAlias(){
    return mStorage != null && mStorage.contains("ttpush_forbid_alias")?mStorage.getInt("ttpush_forbid_alias"):0;
  }

  /**
   * Defaults to true, unlike most boolean switches here, so an empty store leaves this behaviour
   * on.
   */
  @Override
  public boolean needControlFlares(){
    return mStorage != null && mStorage.contains("need_control_miui_flares_v2")?mStorage.getBoolean("need_control_miui_flares_v2"):true;
  }

  /**
   * Defaults to false. The key carries a "_v2" suffix, so a value stored under the unsuffixed name
   * would not be seen.
   */
  @Override
  public boolean removeAllAutoBoot(){
    return mStorage != null && mStorage.contains("remove_auto_boot_v2")?mStorage.getBoolean("remove_auto_boot_v2"):false;
  }

  /**
   * Defaults to true, and is filled only through updateSettings.
   */
  @Override
  public boolean removeUmengAutoBoot(){
    return mStorage != null && mStorage.contains("remove_umeng_autoboot")?mStorage.getBoolean("remove_umeng_autoboot"):true;
  }

  /**
   * Int switch under the key "check_sign_v2", with 0 when absent.
   */
  @Override
  public int checkSign(){
    return mStorage != null && mStorage.contains("check_sign_v2")?mStorage.getInt("check_sign_v2"):0;
  }

  /**
   * The key keeps the spelling "pass_though_new_activity", matching the JSON key that
   * updateSettings copies. Defaults to false.
   */
  @Override
  public boolean passThoughUseNewActivity(){
    return mStorage != null && mStorage.contains("pass_though_new_activity")?mStorage.getBoolean("pass_though_new_activity"):false;
  }

  /**
   * Default 10080. setUpdateFrontierSettingIntervalTimeInMinute and updateSettings both write this
   * key.
   */
  @Override
  public long getUpdateFrontierSettingIntervalTimeInMinute(){
    return mStorage != null && mStorage.contains("frontier_update_setting_interval")?mStorage.getLong("frontier_update_setting_interval"):10080L;
  }

  /**
   * One of the few int settings whose default is non-zero: 1 when absent.
   */
  @Override
  public int getWakeUpStrategy(){
    return mStorage != null && mStorage.contains("wakeup_support_strategy")?mStorage.getInt("wakeup_support_strategy"):1;
  }

  /**
   * Defaults to true. No setter exists, so only updateSettings can turn it off.
   */
  @Override
  public boolean enablePassThroughRedbadgeShow(){
    return mStorage != null && mStorage.contains("enable_pass_through_redbadge_show")?mStorage.getBoolean("enable_pass_through_redbadge_show"):true;
  }

  /**
   * Defaults to true. setRedbadgeAutoDismiss writes the same key "enable_redbadge_auto_dismiss".
   */
  @Override
  public boolean enableRedbadgeAutoDismiss(){
    return mStorage != null && mStorage.contains("enable_redbadge_auto_dismiss")?mStorage.getBoolean("enable_redbadge_auto_dismiss"):true;
  }

  /**
   * The key is written by setUploadHwDeviceInfoIntervalTimeInMinute and by updateSettings. The
   * fallback is 21600.
   */
  @Override
  public long getUploadHwDeviceInfoTimeInMinute(){
    return mStorage != null && mStorage.contains("upload_hw_device_info_interval")?mStorage.getLong("upload_hw_device_info_interval"):21600L;
  }

  /**
   * Defaults to false. setEnableHwAnalytics writes this key.
   */
  @Override
  public boolean enableHwAnalytics(){
    return mStorage != null && mStorage.contains("enable_hw_analytics")?mStorage.getBoolean("enable_hw_analytics"):false;
  }

  /**
   * Defaults to true, so an empty or null store reports this as enabled.
   */
  @Override
  public boolean enableStartPushProcess(){
    return mStorage != null && mStorage.contains("enable_start_push_process")?mStorage.getBoolean("enable_start_push_process"):true;
  }

  /**
   * Int strategy, with 0 when absent. setPullApiStrategy writes the same key.
   */
  @Override
  public int getPullApiStrategy(){
    return mStorage != null && mStorage.contains("pull_api_strategy")?mStorage.getInt("pull_api_strategy"):0;
  }

  /**
   * Unlike the method name, the stored key is "pull_redbadge_strategy", which setRedBadgeStrategy
   * also writes. The string is returned as stored, with no parsing.
   */
  @Override
  public String getRedBadgeStrategy(){
    return mStorage != null && mStorage.contains("pull_redbadge_strategy")?mStorage.getString("pull_redbadge_strategy"):"";
  }

  /**
   * Default 3600000. It is filled only from updateSettings' JSON key
   * "ttpush_request_settings_interval".
   */
  @Override
  public long getRequestSettingsInterval(){
    return mStorage != null && mStorage.contains("ttpush_request_settings_interval")?mStorage.getLong("ttpush_request_settings_interval"):3600000L;
  }

  /**
   * Defaults to false. This boolean is separate from the structured association start settings
   * that getAssociationStartSettings decodes.
   */
  @Override
  public boolean enableMonitorAssociationStart(){
    return mStorage != null && mStorage.contains("enable_monitor_association_start")?mStorage.getBoolean("enable_monitor_association_start"):false;
  }

  /**
   * Read side of the key written by the boolean overload enableReportClientFeature(boolean)
   * further down. Defaults to false.
   */
  @Override
  public boolean enableReportClientFeature(){
    return mStorage != null && mStorage.contains("enable_report_client_feature")?mStorage.getBoolean("enable_report_client_feature"):false;
  }

  /**
   * Int style code, with 0 when absent.
   */
  @Override
  public int notificationSmallIconStyle(){
    return mStorage != null && mStorage.contains("notification_small_icon_style")?mStorage.getInt("notification_small_icon_style"):0;
  }

  /**
   * Structured getter pattern: when the key is present, its stored string goes to the converter's
   * to method; otherwise create() is called with no input. Both results are cast to the model
   * type, so a converter that returns another type would fail with ClassCastException here. The
   * converter is looked up through InstanceCache on every call instead of being held in a field.
   */
  @Override
  public StatisticsSettingsModel getPushStatisticsSettings(){
   StatisticsSettingsModel result=null;
    if(mStorage != null && mStorage.contains("push_statistics_settings")){
      String jsonStr=mStorage.getString("push_statistics_settings");
      // The stored text is usually written by updateSettings from the "push_statistics_settings"
      // JSON entry. How malformed text is handled is up to the converter's to method.
      result=(StatisticsSettingsModel) (InstanceCache.obtain(StatisticsSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      // Reached when there is no store or the key has never been written, so the model comes from
      // the converter's create, not from JSON.
      result=(StatisticsSettingsModel)(InstanceCache.obtain(StatisticsSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Same read-or-create pattern as getPushStatisticsSettings, keyed by
   * "client_intelligence_settings" and decoded by ClientIntelligenceSettingsConverter.
   */
  @Override
  public ClientIntelligenceSettingsModel getClientIntelligenceSettings(){
   ClientIntelligenceSettingsModel result=null;
    if(mStorage != null && mStorage.contains("client_intelligence_settings")){
      String jsonStr=mStorage.getString("client_intelligence_settings");
      result=(ClientIntelligenceSettingsModel) (InstanceCache.obtain(ClientIntelligenceSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(ClientIntelligenceSettingsModel)(InstanceCache.obtain(ClientIntelligenceSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "un_duplicate_message_settings". Note that this key name differs from the
   * method name.
   */
  @Override
  public UnDuplicateSettingsModel getUnDuplicateMessageSettings(){
   UnDuplicateSettingsModel result=null;
    if(mStorage != null && mStorage.contains("un_duplicate_message_settings")){
      String jsonStr=mStorage.getString("un_duplicate_message_settings");
      result=(UnDuplicateSettingsModel) (InstanceCache.obtain(UnDuplicateSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(UnDuplicateSettingsModel)(InstanceCache.obtain(UnDuplicateSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * This structured value can be written two ways: by setAssociationStartSettings, which
   * serializes a model with the same converter's from method, and by updateSettings, which stores
   * raw JSON text. Both paths feed the to call below.
   */
  @Override
  public AssociationStartSettingsModel getAssociationStartSettings(){
   AssociationStartSettingsModel result=null;
    if(mStorage != null && mStorage.contains("association_start_settings")){
      String jsonStr=mStorage.getString("association_start_settings");
      result=(AssociationStartSettingsModel) (InstanceCache.obtain(AssociationStartSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(AssociationStartSettingsModel)(InstanceCache.obtain(AssociationStartSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Returns the comma-separated text as stored, "push,pushservice,smp" by default. Any splitting
   * into entries is left to callers.
   */
  @Override
  public String getNotAllowAliveWhenNoMainProcessList(){
    return mStorage != null && mStorage.contains("not_allow_alive_when_no_main_process_list")?mStorage.getString("not_allow_alive_when_no_main_process_list"):"push,pushservice,smp";
  }

  /**
   * Defaults to true. This is read together with the list above by its callers, but this method
   * reads only its own key.
   */
  @Override
  public boolean needKillAllIfMainProcessDied(){
    return mStorage != null && mStorage.contains("need_kill_all_if_main_process_died")?mStorage.getBoolean("need_kill_all_if_main_process_died"):true;
  }

  /**
   * Defaults to false, and is filled only by updateSettings.
   */
  @Override
  public boolean enableProcessStats(){
    return mStorage != null && mStorage.contains("enable_process_stats")?mStorage.getBoolean("enable_process_stats"):false;
  }

  /**
   * Read-or-create for "delay_start_child_process_settings" through
   * DelayStartChildProcessSettingsConverter.
   */
  @Override
  public DelayStartChildProcessSettingsModel getDelayStartChildProcessSettings(){
   DelayStartChildProcessSettingsModel result=null;
    if(mStorage != null && mStorage.contains("delay_start_child_process_settings")){
      String jsonStr=mStorage.getString("delay_start_child_process_settings");
      result=(DelayStartChildProcessSettingsModel) (InstanceCache.obtain(DelayStartChildProcessSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(DelayStartChildProcessSettingsModel)(InstanceCache.obtain(DelayStartChildProcessSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Defaults to true, and is filled only from updateSettings.
   */
  @Override
  public boolean enableReportUmengChannel(){
    return mStorage != null && mStorage.contains("enable_report_umeng_channel")?mStorage.getBoolean("enable_report_umeng_channel"):true;
  }

  /**
   * Long delay, 3000 when absent. The key name is copied unchanged from the JSON key of the same
   * name.
   */
  @Override
  public long autoStartPushDelayInMill(){
    return mStorage != null && mStorage.contains("auto_start_push_delay_in_mill")?mStorage.getLong("auto_start_push_delay_in_mill"):3000L;
  }

  /**
   * Returns the stored tag text, or an empty default when the key is absent.
   */
  @Override
  public String getAbTag(){
    return mStorage != null && mStorage.contains("ab_tag")?mStorage.getString("ab_tag"):"";
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean enableMonitorChannelCreate(){
    return mStorage != null && mStorage.contains("enable_monitor_channel_create")?mStorage.getBoolean("enable_monitor_channel_create"):false;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean enableCachedAndroidId(){
    return mStorage != null && mStorage.contains("enable_cached_android_id")?mStorage.getBoolean("enable_cached_android_id"):false;
  }

  /**
   * Int mode, with 0 when absent.
   */
  @Override
  public int getNotificationSoundMode(){
    return mStorage != null && mStorage.contains("notification_sound_mode")?mStorage.getInt("notification_sound_mode"):0;
  }

  /**
   * Defaults to true, so turning it off needs an explicit false from updateSettings.
   */
  @Override
  public boolean enableDefaultConfiguration(){
    return mStorage != null && mStorage.contains("enable_default_configuration")?mStorage.getBoolean("enable_default_configuration"):true;
  }

  /**
   * Defaults to true.
   */
  @Override
  public boolean useOpHomeBadgeV2(){
    return mStorage != null && mStorage.contains("use_op_home_badge_v2")?mStorage.getBoolean("use_op_home_badge_v2"):true;
  }

  /**
   * Stored under the shorter key "allow_cache_msg_to_db", not the method name. Defaults to true.
   */
  @Override
  public boolean allowCacheMessageToDb(){
    return mStorage != null && mStorage.contains("allow_cache_msg_to_db")?mStorage.getBoolean("allow_cache_msg_to_db"):true;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean allowSpreadOutMessage(){
    return mStorage != null && mStorage.contains("allow_spread_out_message")?mStorage.getBoolean("allow_spread_out_message"):false;
  }

  /**
   * The storage key "notification_show_monitor_settings" is longer than the method name suggests.
   * Decoding uses NotificationMonitorSettingsConverter.
   */
  @Override
  public NotificationMonitorSettingsModel getNotificationMonitorSettings(){
   NotificationMonitorSettingsModel result=null;
    if(mStorage != null && mStorage.contains("notification_show_monitor_settings")){
      String jsonStr=mStorage.getString("notification_show_monitor_settings");
      result=(NotificationMonitorSettingsModel) (InstanceCache.obtain(NotificationMonitorSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(NotificationMonitorSettingsModel)(InstanceCache.obtain(NotificationMonitorSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "message_black_time_window". The converter class is
   * MessageBlackTimeWindowConverter, not a "...SettingsConverter" name.
   */
  @Override
  public MessageBlackTimeWindowSettingsModel getMessageBlackTimeWindowSettings(){
   MessageBlackTimeWindowSettingsModel result=null;
    if(mStorage != null && mStorage.contains("message_black_time_window")){
      String jsonStr=mStorage.getString("message_black_time_window");
      result=(MessageBlackTimeWindowSettingsModel) (InstanceCache.obtain(MessageBlackTimeWindowConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(MessageBlackTimeWindowSettingsModel)(InstanceCache.obtain(MessageBlackTimeWindowConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "push_monitor_settings" through PushMonitorSettingsConverter.
   */
  @Override
  public PushMonitorSettingsModel getPushMonitorSettings(){
   PushMonitorSettingsModel result=null;
    if(mStorage != null && mStorage.contains("push_monitor_settings")){
      String jsonStr=mStorage.getString("push_monitor_settings");
      result=(PushMonitorSettingsModel) (InstanceCache.obtain(PushMonitorSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PushMonitorSettingsModel)(InstanceCache.obtain(PushMonitorSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Defaults to false. The storage key spells "appid" in lower case, matching the JSON key.
   */
  @Override
  public boolean useHwManifestAppId(){
    return mStorage != null && mStorage.contains("use_hw_manifest_appid")?mStorage.getBoolean("use_hw_manifest_appid"):false;
  }

  /**
   * The key is "msg_call_back_settings", with an underscore inside "call_back", while the class
   * names use "Callback".
   */
  @Override
  public MsgCallbackSettingsModel getMsgCallbackSettings(){
   MsgCallbackSettingsModel result=null;
    if(mStorage != null && mStorage.contains("msg_call_back_settings")){
      String jsonStr=mStorage.getString("msg_call_back_settings");
      result=(MsgCallbackSettingsModel) (InstanceCache.obtain(MsgCallbackSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(MsgCallbackSettingsModel)(InstanceCache.obtain(MsgCallbackSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Defaults to true.
   */
  @Override
  public boolean allowForceSendToken(){
    return mStorage != null && mStorage.contains("allow_force_send_token")?mStorage.getBoolean("allow_force_send_token"):true;
  }

  /**
   * Round-trips with setNotificationSettings: that setter stores the from output of
   * NotificationSettingsConverter, and this getter parses it back with the same converter's to
   * method. updateSettings may instead store raw server JSON under the same key.
   */
  @Override
  public NotificationSettings getNotificationSettings(){
   NotificationSettings result=null;
    if(mStorage != null && mStorage.contains("notification_settings")){
      String jsonStr=mStorage.getString("notification_settings");
      result=(NotificationSettings) (InstanceCache.obtain(NotificationSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(NotificationSettings)(InstanceCache.obtain(NotificationSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * The key is "pull_config", not a "settings" name. Decoding uses PullSettingsConverter.
   */
  @Override
  public PullSettingsModel getPullSettings(){
   PullSettingsModel result=null;
    if(mStorage != null && mStorage.contains("pull_config")){
      String jsonStr=mStorage.getString("pull_config");
      result=(PullSettingsModel) (InstanceCache.obtain(PullSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PullSettingsModel)(InstanceCache.obtain(PullSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "permission_boot_settings".
   */
  @Override
  public PermissionBootSettingsModel permissionBootSettings(){
   PermissionBootSettingsModel result=null;
    if(mStorage != null && mStorage.contains("permission_boot_settings")){
      String jsonStr=mStorage.getString("permission_boot_settings");
      result=(PermissionBootSettingsModel) (InstanceCache.obtain(PermissionBootSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PermissionBootSettingsModel)(InstanceCache.obtain(PermissionBootSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * The key "permission_boot_channel_clear_config" differs from the method name. Decoding uses
   * PermissionBootChannelConverter.
   */
  @Override
  public PermissionBootChannelModel permissionBootChannelSettings(){
   PermissionBootChannelModel result=null;
    if(mStorage != null && mStorage.contains("permission_boot_channel_clear_config")){
      String jsonStr=mStorage.getString("permission_boot_channel_clear_config");
      result=(PermissionBootChannelModel) (InstanceCache.obtain(PermissionBootChannelConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PermissionBootChannelModel)(InstanceCache.obtain(PermissionBootChannelConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean optSensitiveApiInvoke(){
    return mStorage != null && mStorage.contains("opt_sensitive_api_invoke")?mStorage.getBoolean("opt_sensitive_api_invoke"):false;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean allowProfileId(){
    return mStorage != null && mStorage.contains("allow_profile_id")?mStorage.getBoolean("allow_profile_id"):false;
  }

  /**
   * The method says "SignalSync", but the stored key and converter both use "signal_report".
   */
  @Override
  public SignalReportSettingsModel getSignalSyncSettingsModel(){
   SignalReportSettingsModel result=null;
    if(mStorage != null && mStorage.contains("signal_report_settings")){
      String jsonStr=mStorage.getString("signal_report_settings");
      result=(SignalReportSettingsModel) (InstanceCache.obtain(SignalReportSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(SignalReportSettingsModel)(InstanceCache.obtain(SignalReportSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Defaults to false. The key is "enable_backup_token_refresh", in lower case.
   */
  @Override
  public boolean enableBackUpTokenRefresh(){
    return mStorage != null && mStorage.contains("enable_backup_token_refresh")?mStorage.getBoolean("enable_backup_token_refresh"):false;
  }

  /**
   * Read-or-create for "depths_i18n_config".
   */
  @Override
  public DepthsI18nSettingsModel getDepthsI18nSettingsModel(){
   DepthsI18nSettingsModel result=null;
    if(mStorage != null && mStorage.contains("depths_i18n_config")){
      String jsonStr=mStorage.getString("depths_i18n_config");
      result=(DepthsI18nSettingsModel) (InstanceCache.obtain(DepthsI18nSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(DepthsI18nSettingsModel)(InstanceCache.obtain(DepthsI18nSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Boolean switch that is separate from the structured data read by
   * getGifSysPermissionPageSettingsModel. Defaults to false.
   */
  @Override
  public boolean enableGifPermissionPage(){
    return mStorage != null && mStorage.contains("enable_gif_permission_page")?mStorage.getBoolean("enable_gif_permission_page"):false;
  }

  /**
   * Read-or-create for "polling_notification_report". The result type is
   * PollingNotificationReport, not a "...Model" class.
   */
  @Override
  public PollingNotificationReport getPollingNotificationReport(){
   PollingNotificationReport result=null;
    if(mStorage != null && mStorage.contains("polling_notification_report")){
      String jsonStr=mStorage.getString("polling_notification_report");
      result=(PollingNotificationReport) (InstanceCache.obtain(PollingNotificationReportConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PollingNotificationReport)(InstanceCache.obtain(PollingNotificationReportConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * The key "opt_push_channel_registration" differs from the method name. Decoding uses
   * ChannelRegistrationOptConverter.
   */
  @Override
  public ChannelRegistrationOptModel getChannelRegistrationOptModel(){
   ChannelRegistrationOptModel result=null;
    if(mStorage != null && mStorage.contains("opt_push_channel_registration")){
      String jsonStr=mStorage.getString("opt_push_channel_registration");
      result=(ChannelRegistrationOptModel) (InstanceCache.obtain(ChannelRegistrationOptConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(ChannelRegistrationOptModel)(InstanceCache.obtain(ChannelRegistrationOptConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Default 60000. Paired with getPingMaxCount, but each reads its own key independently.
   */
  @Override
  public long getPingIntervalInMs(){
    return mStorage != null && mStorage.contains("ping_interval")?mStorage.getLong("ping_interval"):60000L;
  }

  /**
   * Default count of 20 when the key is absent.
   */
  @Override
  public int getPingMaxCount(){
    return mStorage != null && mStorage.contains("ping_max_count")?mStorage.getInt("ping_max_count"):20;
  }

  /**
   * Read-or-create for "gif_sys_permission_page_settings".
   */
  @Override
  public GifSysPermissionPageSettingsModel getGifSysPermissionPageSettingsModel(){
   GifSysPermissionPageSettingsModel result=null;
    if(mStorage != null && mStorage.contains("gif_sys_permission_page_settings")){
      String jsonStr=mStorage.getString("gif_sys_permission_page_settings");
      result=(GifSysPermissionPageSettingsModel) (InstanceCache.obtain(GifSysPermissionPageSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(GifSysPermissionPageSettingsModel)(InstanceCache.obtain(GifSysPermissionPageSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * The key "opt_push_click_session_id" is not derived from the method name. A maintainer must
   * keep it in step with the matching line in updateSettings.
   */
  @Override
  public PushClickReportOptSettingsModel getPushClickReportOptSettingsModel(){
   PushClickReportOptSettingsModel result=null;
    if(mStorage != null && mStorage.contains("opt_push_click_session_id")){
      String jsonStr=mStorage.getString("opt_push_click_session_id");
      result=(PushClickReportOptSettingsModel) (InstanceCache.obtain(PushClickReportOptSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PushClickReportOptSettingsModel)(InstanceCache.obtain(PushClickReportOptSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "clear_notification_config" through ClearNotificationSettingsConverter.
   */
  @Override
  public ClearNotificationSettingsModel getClearNotificationConfig(){
   ClearNotificationSettingsModel result=null;
    if(mStorage != null && mStorage.contains("clear_notification_config")){
      String jsonStr=mStorage.getString("clear_notification_config");
      result=(ClearNotificationSettingsModel) (InstanceCache.obtain(ClearNotificationSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(ClearNotificationSettingsModel)(InstanceCache.obtain(ClearNotificationSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * The converter class used here is HwCustomSysDialogSettingsConverter, and its output is cast to
   * BusinessCustomSysDialogConfig. The stored key is "custom_sys_dialog_config_v2".
   */
  @Override
  public BusinessCustomSysDialogConfig getBusinessCustomSysDialogConfig(){
   BusinessCustomSysDialogConfig result=null;
    if(mStorage != null && mStorage.contains("custom_sys_dialog_config_v2")){
      String jsonStr=mStorage.getString("custom_sys_dialog_config_v2");
      result=(BusinessCustomSysDialogConfig) (InstanceCache.obtain(HwCustomSysDialogSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(BusinessCustomSysDialogConfig)(InstanceCache.obtain(HwCustomSysDialogSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "notification_params_config".
   */
  @Override
  public NotificationParamsModel getNotificationParamsModel(){
   NotificationParamsModel result=null;
    if(mStorage != null && mStorage.contains("notification_params_config")){
      String jsonStr=mStorage.getString("notification_params_config");
      result=(NotificationParamsModel) (InstanceCache.obtain(NotificationParamsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(NotificationParamsModel)(InstanceCache.obtain(NotificationParamsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * The key is "token_retry_config", and the model type is named TokenRetrySettingsMode.
   */
  @Override
  public TokenRetrySettingsMode getTokenRetrySettingsMode(){
   TokenRetrySettingsMode result=null;
    if(mStorage != null && mStorage.contains("token_retry_config")){
      String jsonStr=mStorage.getString("token_retry_config");
      result=(TokenRetrySettingsMode) (InstanceCache.obtain(TokenRetrySettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(TokenRetrySettingsMode)(InstanceCache.obtain(TokenRetrySettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean killSmpAfterVvPush(){
    return mStorage != null && mStorage.contains("kill_smp_after_vv_push")?mStorage.getBoolean("kill_smp_after_vv_push"):false;
  }

  /**
   * Read-or-create for "google_custom_sys_dialog_config" through
   * GoogleCustomSysDialogSettingsConverter.
   */
  @Override
  public GoogleCustomSysDialogConfig getGoogleCustomSysDialogConfig(){
   GoogleCustomSysDialogConfig result=null;
    if(mStorage != null && mStorage.contains("google_custom_sys_dialog_config")){
      String jsonStr=mStorage.getString("google_custom_sys_dialog_config");
      result=(GoogleCustomSysDialogConfig) (InstanceCache.obtain(GoogleCustomSysDialogSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(GoogleCustomSysDialogConfig)(InstanceCache.obtain(GoogleCustomSysDialogSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "permission_event_settings_model".
   */
  @Override
  public PermissionEventSettingsModel getPermissionEventSettingsModel(){
   PermissionEventSettingsModel result=null;
    if(mStorage != null && mStorage.contains("permission_event_settings_model")){
      String jsonStr=mStorage.getString("permission_event_settings_model");
      result=(PermissionEventSettingsModel) (InstanceCache.obtain(PermissionEventSettingsConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(PermissionEventSettingsModel)(InstanceCache.obtain(PermissionEventSettingsConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Four per-vendor dialog switches follow, each with its own key. This one and the two after the
   * next one default to true. The "honor" switch defaults to false.
   */
  @Override
  public boolean enableOppoBusinessNotificationDialog(){
    return mStorage != null && mStorage.contains("enable_oppo_business_notification_dialog")?mStorage.getBoolean("enable_oppo_business_notification_dialog"):true;
  }

  /**
   * Unlike its neighbours, this defaults to false.
   */
  @Override
  public boolean enableHonorBusinessNotificationDialog(){
    return mStorage != null && mStorage.contains("enable_honor_business_notification_dialog")?mStorage.getBoolean("enable_honor_business_notification_dialog"):false;
  }

  /**
   * Defaults to true.
   */
  @Override
  public boolean enableHmsBusinessNotificationDialog(){
    return mStorage != null && mStorage.contains("enable_hms_business_notification_dialog")?mStorage.getBoolean("enable_hms_business_notification_dialog"):true;
  }

  /**
   * Defaults to true.
   */
  @Override
  public boolean enableVvBusinessNotificationDialog(){
    return mStorage != null && mStorage.contains("enable_vv_business_notification_dialog")?mStorage.getBoolean("enable_vv_business_notification_dialog"):true;
  }

  /**
   * Default 172800000. The value is returned as stored, with no clamping.
   */
  @Override
  public long minHmsBusinessNotificationDialogInterval(){
    return mStorage != null && mStorage.contains("min_hms_business_notification_dialog_interval")?mStorage.getLong("min_hms_business_notification_dialog_interval"):172800000L;
  }

  /**
   * Read-or-create for "sys_settings_page_dialog_config".
   */
  @Override
  public SysSettingsPageDialogConfig getSysSettingsPageDialogConfig(){
   SysSettingsPageDialogConfig result=null;
    if(mStorage != null && mStorage.contains("sys_settings_page_dialog_config")){
      String jsonStr=mStorage.getString("sys_settings_page_dialog_config");
      result=(SysSettingsPageDialogConfig) (InstanceCache.obtain(SysSettingsPageDialogConfigConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(SysSettingsPageDialogConfig)(InstanceCache.obtain(SysSettingsPageDialogConfigConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Read-or-create for "sys_settings_page_multi_task_window_dialog_config".
   */
  @Override
  public SysSettingsPageMultiTaskWindowDialogConfig getSysSettingsPageMultiTaskWindowDialogConfig(){
   SysSettingsPageMultiTaskWindowDialogConfig result=null;
    if(mStorage != null && mStorage.contains("sys_settings_page_multi_task_window_dialog_config")){
      String jsonStr=mStorage.getString("sys_settings_page_multi_task_window_dialog_config");
      result=(SysSettingsPageMultiTaskWindowDialogConfig) (InstanceCache.obtain(SysSettingsPageMultiTaskWindowDialogConfigConverter.class,mInstanceCreator).to(jsonStr));
    }else{
      result=(SysSettingsPageMultiTaskWindowDialogConfig)(InstanceCache.obtain(SysSettingsPageMultiTaskWindowDialogConfigConverter.class,mInstanceCreator).create());
    }
    return result;
  }

  /**
   * Default 30000.
   */
  @Override
  public long batchUpdateWaitTimeout(){
    return mStorage != null && mStorage.contains("batch_update_wait_timeout")?mStorage.getLong("batch_update_wait_timeout"):30000L;
  }

  /**
   * Defaults to false.
   */
  @Override
  public boolean needMergeServerPath(){
    return mStorage != null && mStorage.contains("need_merge_server_path")?mStorage.getBoolean("need_merge_server_path"):false;
  }

  /**
   * The default 10800000 is the same figure as getUpdateSenderIntervalTimeInMs, but stored under
   * its own key "ttpush_batch_update_interval".
   */
  @Override
  public long getBatchUpdateIntervalTimeInMs(){
    return mStorage != null && mStorage.contains("ttpush_batch_update_interval")?mStorage.getLong("ttpush_batch_update_interval"):10800000L;
  }

  /**
   * Returns the stored text, or an empty default. It is filled only by updateSettings.
   */
  @Override
  public String getHwClientSecret(){
    return mStorage != null && mStorage.contains("hw_client_secret")?mStorage.getString("hw_client_secret"):"";
  }

  /**
   * Returns the stored text, or an empty default. It is filled only by updateSettings.
   */
  @Override
  public String getHwApiKey(){
    return mStorage != null && mStorage.contains("hw_api_key")?mStorage.getString("hw_api_key"):"";
  }

  /**
   * Setter pattern: without a store this is a silent no-op. Otherwise it opens an editor, puts one
   * value and calls apply. Under the SharedPreferences.Editor contract, apply returns no success
   * flag, so a failed write is not reported to the caller.
   */
  @Override
  public void setAllowSettingsNotifyEnable(boolean data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putBoolean("allow_settings_notify_enable", data);
      edit.apply();
    }
  }

  /**
   * Writes "ttpush_update_sender_interval", the key read by getUpdateSenderIntervalTimeInMs, even
   * though this method is named "RequestSender".
   */
  @Override
  public void setRequestSenderInterval(long data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putLong("ttpush_update_sender_interval", data);
      edit.apply();
    }
  }

  /**
   * Stores the long exactly as given. Zero or negative values are not rejected here.
   */
  @Override
  public void setUpdateTokenIntervalInSecond(long data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putLong("ttpush_update_token_interval", data);
      edit.apply();
    }
  }

  /**
   * Writes "ttpush_shut_push_on_stop_service", which killPushProcessWhenStopService reads.
   */
  @Override
  public void setIsShutPushOnStopService(boolean data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putBoolean("ttpush_shut_push_on_stop_service", data);
      edit.apply();
    }
  }

  /**
   * Writes the same stored key that updateSettings fills from
   * "ttpush_is_receiver_message_wakeup_screen".
   */
  @Override
  public void setReceiverMessageWakeupScreen(boolean data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putBoolean("is_receiver_message_wakeup_screen", data);
      edit.apply();
    }
  }

  /**
   * Stores the int as given. getReceiverMessageWakeupScreenTime then returns it instead of its
   * default of 5000.
   */
  @Override
  public void setReceiverMessageWakeupScreenTime(int data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putInt("receiver_message_wakeup_screen_time", data);
      edit.apply();
    }
  }

  /**
   * Writes the key read by getUpdateFrontierSettingIntervalTimeInMinute.
   */
  @Override
  public void setUpdateFrontierSettingIntervalTimeInMinute(long data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putLong("frontier_update_setting_interval", data);
      edit.apply();
    }
  }

  /**
   * Writing false here overrides the getter's default of true.
   */
  @Override
  public void setRedbadgeAutoDismiss(boolean data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putBoolean("enable_redbadge_auto_dismiss", data);
      edit.apply();
    }
  }

  /**
   * Writes "upload_hw_device_info_interval", read by getUploadHwDeviceInfoTimeInMinute.
   */
  @Override
  public void setUploadHwDeviceInfoIntervalTimeInMinute(long data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putLong("upload_hw_device_info_interval", data);
      edit.apply();
    }
  }

  /**
   * Writes the key read by enableHwAnalytics().
   */
  @Override
  public void setEnableHwAnalytics(boolean data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putBoolean("enable_hw_analytics", data);
      edit.apply();
    }
  }

  /**
   * Writes the key read by getPullApiStrategy.
   */
  @Override
  public void setPullApiStrategy(int data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putInt("pull_api_strategy", data);
      edit.apply();
    }
  }

  /**
   * A null argument is passed to putString unchanged. What a later contains check or getString
   * returns then depends on the Storage.
   */
  @Override
  public void setRedBadgeStrategy(String data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putString("pull_redbadge_strategy", data);
      edit.apply();
    }
  }

  /**
   * Boolean overload that acts as a setter: it writes the key read by the no-argument
   * enableReportClientFeature().
   */
  @Override
  public void enableReportClientFeature(boolean data){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putBoolean("enable_report_client_feature", data);
      edit.apply();
    }
  }

  /**
   * Serializes the model with AssociationStartSettingsConverter's from method and stores the
   * resulting string. getAssociationStartSettings decodes it with the same converter, so the two
   * must agree on format.
   */
  @Override
  public void setAssociationStartSettings(AssociationStartSettingsModel model){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putString("association_start_settings",(InstanceCache.obtain(AssociationStartSettingsConverter.class,mInstanceCreator).from(model)));
      edit.apply();
    }
  }

  /**
   * Same serialize-then-store step as setAssociationStartSettings, here for the
   * "notification_settings" key.
   */
  @Override
  public void setNotificationSettings(NotificationSettings model){
    if(mStorage != null){
      SharedPreferences.Editor edit=mStorage.edit();
      edit.putString("notification_settings",(InstanceCache.obtain(NotificationSettingsConverter.class,mInstanceCreator).from(model)));
      edit.apply();
    }
  }

  /**
   * Bulk import: does nothing unless both the JSON object and the store are non-null. Only keys
   * present in the JSON are written; absent keys keep their stored values and are not removed. A
   * stored key can therefore be cleared only by another code path. The context argument is not
   * used in this method.
   */
  @Override
  public void updateSettings(Context context, JSONObject jsonObject){
    if(jsonObject != null && mStorage != null){
      // One editor collects every put so that a single apply at the end commits the whole batch,
      // rather than one apply per key.
      SharedPreferences.Editor editor = mStorage.edit();
      // The JSON key keeps a "ttpush_" prefix that the stored key drops. The same renaming applies
      // to the wakeup-screen pair below, while every other entry uses one name on both sides.
      // Booleans go through JsonUtil.optBoolean, whereas numbers and strings use JSONObject's own
      // opt methods.
      if(jsonObject.has("ttpush_allow_settings_notify_enable")) editor.putBoolean("allow_settings_notify_enable", JsonUtil.optBoolean(jsonObject, "ttpush_allow_settings_notify_enable"));
      // optLong converts numeric text or other numbers, and stores 0 for a value it cannot
      // convert. has() only proves the key exists, not that its value is numeric.
      if(jsonObject.has("ttpush_update_sender_interval")) editor.putLong("ttpush_update_sender_interval", jsonObject.optLong("ttpush_update_sender_interval"));
      if(jsonObject.has("ttpush_update_token_interval")) editor.putLong("ttpush_update_token_interval", jsonObject.optLong("ttpush_update_token_interval"));
      if(jsonObject.has("ttpush_enable_restrict_update_token")) editor.putBoolean("ttpush_enable_restrict_update_token", JsonUtil.optBoolean(jsonObject, "ttpush_enable_restrict_update_token"));
      if(jsonObject.has("ttpush_shut_push_on_stop_service")) editor.putBoolean("ttpush_shut_push_on_stop_service", JsonUtil.optBoolean(jsonObject, "ttpush_shut_push_on_stop_service"));
      // Renamed on the way in: stored as "is_receiver_message_wakeup_screen", which the getter and
      // setReceiverMessageWakeupScreen use.
      if(jsonObject.has("ttpush_is_receiver_message_wakeup_screen")) editor.putBoolean("is_receiver_message_wakeup_screen", JsonUtil.optBoolean(jsonObject, "ttpush_is_receiver_message_wakeup_screen"));
      // optInt narrows the JSON number to an int. A value outside the int range is not rejected,
      // and non-numeric text stores 0.
      if(jsonObject.has("ttpush_receiver_message_wakeup_screen_time")) editor.putInt("receiver_message_wakeup_screen_time", jsonObject.optInt("ttpush_receiver_message_wakeup_screen_time"));
      if(jsonObject.has("ttpush_upload_switch_interval")) editor.putLong("ttpush_upload_switch_interval", jsonObject.optLong("ttpush_upload_switch_interval"));
      if(jsonObject.has("ttpush_forbid_alias")) editor.putInt("ttpush_forbid_alias", jsonObject.optInt("ttpush_forbid_alias"));
      if(jsonObject.has("need_control_miui_flares_v2")) editor.putBoolean("need_control_miui_flares_v2", JsonUtil.optBoolean(jsonObject, "need_control_miui_flares_v2"));
      if(jsonObject.has("remove_auto_boot_v2")) editor.putBoolean("remove_auto_boot_v2", JsonUtil.optBoolean(jsonObject, "remove_auto_boot_v2"));
      if(jsonObject.has("remove_umeng_autoboot")) editor.putBoolean("remove_umeng_autoboot", JsonUtil.optBoolean(jsonObject, "remove_umeng_autoboot"));
      if(jsonObject.has("check_sign_v2")) editor.putInt("check_sign_v2", jsonObject.optInt("check_sign_v2"));
      if(jsonObject.has("pass_though_new_activity")) editor.putBoolean("pass_though_new_activity", JsonUtil.optBoolean(jsonObject, "pass_though_new_activity"));
      if(jsonObject.has("frontier_update_setting_interval")) editor.putLong("frontier_update_setting_interval", jsonObject.optLong("frontier_update_setting_interval"));
      if(jsonObject.has("wakeup_support_strategy")) editor.putInt("wakeup_support_strategy", jsonObject.optInt("wakeup_support_strategy"));
      if(jsonObject.has("enable_pass_through_redbadge_show")) editor.putBoolean("enable_pass_through_redbadge_show", JsonUtil.optBoolean(jsonObject, "enable_pass_through_redbadge_show"));
      if(jsonObject.has("enable_redbadge_auto_dismiss")) editor.putBoolean("enable_redbadge_auto_dismiss", JsonUtil.optBoolean(jsonObject, "enable_redbadge_auto_dismiss"));
      if(jsonObject.has("upload_hw_device_info_interval")) editor.putLong("upload_hw_device_info_interval", jsonObject.optLong("upload_hw_device_info_interval"));
      if(jsonObject.has("enable_hw_analytics")) editor.putBoolean("enable_hw_analytics", JsonUtil.optBoolean(jsonObject, "enable_hw_analytics"));
      if(jsonObject.has("enable_start_push_process")) editor.putBoolean("enable_start_push_process", JsonUtil.optBoolean(jsonObject, "enable_start_push_process"));
      if(jsonObject.has("pull_api_strategy")) editor.putInt("pull_api_strategy", jsonObject.optInt("pull_api_strategy"));
      // optString stores the value's text form, so a number or boolean sent here is kept as its
      // string.
      if(jsonObject.has("pull_redbadge_strategy")) editor.putString("pull_redbadge_strategy", jsonObject.optString("pull_redbadge_strategy"));
      if(jsonObject.has("ttpush_request_settings_interval")) editor.putLong("ttpush_request_settings_interval", jsonObject.optLong("ttpush_request_settings_interval"));
      if(jsonObject.has("enable_monitor_association_start")) editor.putBoolean("enable_monitor_association_start", JsonUtil.optBoolean(jsonObject, "enable_monitor_association_start"));
      if(jsonObject.has("enable_report_client_feature")) editor.putBoolean("enable_report_client_feature", JsonUtil.optBoolean(jsonObject, "enable_report_client_feature"));
      if(jsonObject.has("notification_small_icon_style")) editor.putInt("notification_small_icon_style", jsonObject.optInt("notification_small_icon_style"));
      // Structured settings are stored as text: optString turns a nested JSON object into its JSON
      // string. The matching getter later passes that string to the converter's to method, so no
      // parsing happens at import time.
      if(jsonObject.has("push_statistics_settings")) editor.putString("push_statistics_settings", jsonObject.optString("push_statistics_settings"));
      if(jsonObject.has("client_intelligence_settings")) editor.putString("client_intelligence_settings", jsonObject.optString("client_intelligence_settings"));
      if(jsonObject.has("un_duplicate_message_settings")) editor.putString("un_duplicate_message_settings", jsonObject.optString("un_duplicate_message_settings"));
      if(jsonObject.has("association_start_settings")) editor.putString("association_start_settings", jsonObject.optString("association_start_settings"));
      // The comma-separated list is stored as one string, unsplit, and is returned as-is by
      // getNotAllowAliveWhenNoMainProcessList.
      if(jsonObject.has("not_allow_alive_when_no_main_process_list")) editor.putString("not_allow_alive_when_no_main_process_list", jsonObject.optString("not_allow_alive_when_no_main_process_list"));
      if(jsonObject.has("need_kill_all_if_main_process_died")) editor.putBoolean("need_kill_all_if_main_process_died", JsonUtil.optBoolean(jsonObject, "need_kill_all_if_main_process_died"));
      if(jsonObject.has("enable_process_stats")) editor.putBoolean("enable_process_stats", JsonUtil.optBoolean(jsonObject, "enable_process_stats"));
      if(jsonObject.has("delay_start_child_process_settings")) editor.putString("delay_start_child_process_settings", jsonObject.optString("delay_start_child_process_settings"));
      if(jsonObject.has("enable_report_umeng_channel")) editor.putBoolean("enable_report_umeng_channel", JsonUtil.optBoolean(jsonObject, "enable_report_umeng_channel"));
      if(jsonObject.has("auto_start_push_delay_in_mill")) editor.putLong("auto_start_push_delay_in_mill", jsonObject.optLong("auto_start_push_delay_in_mill"));
      if(jsonObject.has("ab_tag")) editor.putString("ab_tag", jsonObject.optString("ab_tag"));
      if(jsonObject.has("enable_monitor_channel_create")) editor.putBoolean("enable_monitor_channel_create", JsonUtil.optBoolean(jsonObject, "enable_monitor_channel_create"));
      if(jsonObject.has("enable_cached_android_id")) editor.putBoolean("enable_cached_android_id", JsonUtil.optBoolean(jsonObject, "enable_cached_android_id"));
      if(jsonObject.has("notification_sound_mode")) editor.putInt("notification_sound_mode", jsonObject.optInt("notification_sound_mode"));
      if(jsonObject.has("enable_default_configuration")) editor.putBoolean("enable_default_configuration", JsonUtil.optBoolean(jsonObject, "enable_default_configuration"));
      if(jsonObject.has("use_op_home_badge_v2")) editor.putBoolean("use_op_home_badge_v2", JsonUtil.optBoolean(jsonObject, "use_op_home_badge_v2"));
      if(jsonObject.has("allow_cache_msg_to_db")) editor.putBoolean("allow_cache_msg_to_db", JsonUtil.optBoolean(jsonObject, "allow_cache_msg_to_db"));
      if(jsonObject.has("allow_spread_out_message")) editor.putBoolean("allow_spread_out_message", JsonUtil.optBoolean(jsonObject, "allow_spread_out_message"));
      if(jsonObject.has("notification_show_monitor_settings")) editor.putString("notification_show_monitor_settings", jsonObject.optString("notification_show_monitor_settings"));
      if(jsonObject.has("message_black_time_window")) editor.putString("message_black_time_window", jsonObject.optString("message_black_time_window"));
      if(jsonObject.has("push_monitor_settings")) editor.putString("push_monitor_settings", jsonObject.optString("push_monitor_settings"));
      if(jsonObject.has("use_hw_manifest_appid")) editor.putBoolean("use_hw_manifest_appid", JsonUtil.optBoolean(jsonObject, "use_hw_manifest_appid"));
      if(jsonObject.has("msg_call_back_settings")) editor.putString("msg_call_back_settings", jsonObject.optString("msg_call_back_settings"));
      if(jsonObject.has("allow_force_send_token")) editor.putBoolean("allow_force_send_token", JsonUtil.optBoolean(jsonObject, "allow_force_send_token"));
      if(jsonObject.has("notification_settings")) editor.putString("notification_settings", jsonObject.optString("notification_settings"));
      if(jsonObject.has("pull_config")) editor.putString("pull_config", jsonObject.optString("pull_config"));
      if(jsonObject.has("permission_boot_settings")) editor.putString("permission_boot_settings", jsonObject.optString("permission_boot_settings"));
      if(jsonObject.has("permission_boot_channel_clear_config")) editor.putString("permission_boot_channel_clear_config", jsonObject.optString("permission_boot_channel_clear_config"));
      if(jsonObject.has("opt_sensitive_api_invoke")) editor.putBoolean("opt_sensitive_api_invoke", JsonUtil.optBoolean(jsonObject, "opt_sensitive_api_invoke"));
      if(jsonObject.has("allow_profile_id")) editor.putBoolean("allow_profile_id", JsonUtil.optBoolean(jsonObject, "allow_profile_id"));
      if(jsonObject.has("signal_report_settings")) editor.putString("signal_report_settings", jsonObject.optString("signal_report_settings"));
      if(jsonObject.has("enable_backup_token_refresh")) editor.putBoolean("enable_backup_token_refresh", JsonUtil.optBoolean(jsonObject, "enable_backup_token_refresh"));
      if(jsonObject.has("depths_i18n_config")) editor.putString("depths_i18n_config", jsonObject.optString("depths_i18n_config"));
      if(jsonObject.has("enable_gif_permission_page")) editor.putBoolean("enable_gif_permission_page", JsonUtil.optBoolean(jsonObject, "enable_gif_permission_page"));
      if(jsonObject.has("polling_notification_report")) editor.putString("polling_notification_report", jsonObject.optString("polling_notification_report"));
      if(jsonObject.has("opt_push_channel_registration")) editor.putString("opt_push_channel_registration", jsonObject.optString("opt_push_channel_registration"));
      if(jsonObject.has("ping_interval")) editor.putLong("ping_interval", jsonObject.optLong("ping_interval"));
      // A value that does not fit in an int is narrowed by optInt before being stored.
      if(jsonObject.has("ping_max_count")) editor.putInt("ping_max_count", jsonObject.optInt("ping_max_count"));
      if(jsonObject.has("gif_sys_permission_page_settings")) editor.putString("gif_sys_permission_page_settings", jsonObject.optString("gif_sys_permission_page_settings"));
      if(jsonObject.has("opt_push_click_session_id")) editor.putString("opt_push_click_session_id", jsonObject.optString("opt_push_click_session_id"));
      if(jsonObject.has("clear_notification_config")) editor.putString("clear_notification_config", jsonObject.optString("clear_notification_config"));
      // Stored under the key that getBusinessCustomSysDialogConfig reads.
      if(jsonObject.has("custom_sys_dialog_config_v2")) editor.putString("custom_sys_dialog_config_v2", jsonObject.optString("custom_sys_dialog_config_v2"));
      if(jsonObject.has("notification_params_config")) editor.putString("notification_params_config", jsonObject.optString("notification_params_config"));
      if(jsonObject.has("token_retry_config")) editor.putString("token_retry_config", jsonObject.optString("token_retry_config"));
      if(jsonObject.has("kill_smp_after_vv_push")) editor.putBoolean("kill_smp_after_vv_push", JsonUtil.optBoolean(jsonObject, "kill_smp_after_vv_push"));
      if(jsonObject.has("google_custom_sys_dialog_config")) editor.putString("google_custom_sys_dialog_config", jsonObject.optString("google_custom_sys_dialog_config"));
      if(jsonObject.has("permission_event_settings_model")) editor.putString("permission_event_settings_model", jsonObject.optString("permission_event_settings_model"));
      if(jsonObject.has("enable_oppo_business_notification_dialog")) editor.putBoolean("enable_oppo_business_notification_dialog", JsonUtil.optBoolean(jsonObject, "enable_oppo_business_notification_dialog"));
      if(jsonObject.has("enable_honor_business_notification_dialog")) editor.putBoolean("enable_honor_business_notification_dialog", JsonUtil.optBoolean(jsonObject, "enable_honor_business_notification_dialog"));
      if(jsonObject.has("enable_hms_business_notification_dialog")) editor.putBoolean("enable_hms_business_notification_dialog", JsonUtil.optBoolean(jsonObject, "enable_hms_business_notification_dialog"));
      if(jsonObject.has("enable_vv_business_notification_dialog")) editor.putBoolean("enable_vv_business_notification_dialog", JsonUtil.optBoolean(jsonObject, "enable_vv_business_notification_dialog"));
      if(jsonObject.has("min_hms_business_notification_dialog_interval")) editor.putLong("min_hms_business_notification_dialog_interval", jsonObject.optLong("min_hms_business_notification_dialog_interval"));
      if(jsonObject.has("sys_settings_page_dialog_config")) editor.putString("sys_settings_page_dialog_config", jsonObject.optString("sys_settings_page_dialog_config"));
      if(jsonObject.has("sys_settings_page_multi_task_window_dialog_config")) editor.putString("sys_settings_page_multi_task_window_dialog_config", jsonObject.optString("sys_settings_page_multi_task_window_dialog_config"));
      if(jsonObject.has("batch_update_wait_timeout")) editor.putLong("batch_update_wait_timeout", jsonObject.optLong("batch_update_wait_timeout"));
      if(jsonObject.has("need_merge_server_path")) editor.putBoolean("need_merge_server_path", JsonUtil.optBoolean(jsonObject, "need_merge_server_path"));
      if(jsonObject.has("ttpush_batch_update_interval")) editor.putLong("ttpush_batch_update_interval", jsonObject.optLong("ttpush_batch_update_interval"));
      // Written as text like the other string entries, and returned as stored by
      // getHwClientSecret.
      if(jsonObject.has("hw_client_secret")) editor.putString("hw_client_secret", jsonObject.optString("hw_client_secret"));
      if(jsonObject.has("hw_api_key")) editor.putString("hw_api_key", jsonObject.optString("hw_api_key"));
      // Commits every put from this call at once. If the JSON held none of the known keys, the
      // apply carries no changes.
      editor.apply();;
    }
  }

  /**
   * Forwards listener registration to the Storage with the arguments unchanged. Without a store
   * the listener is silently not registered, so it will never fire.
   */
  @Override
  public void registerValChanged(Context context, String s, String s2,
      IDataChangedListener iDataChangedListener){
    if(mStorage != null){
      mStorage.registerValChanged(context,s,s2,iDataChangedListener);
    }
  }

  /**
   * Forwards removal to the Storage. With a null store this does nothing, matching
   * registerValChanged, which never registered it.
   */
  @Override
  public void unregisterValChanged(IDataChangedListener iDataChangedListener){
    if(mStorage != null){
      mStorage.unregisterValChanged(iDataChangedListener);
    }
  }
}
