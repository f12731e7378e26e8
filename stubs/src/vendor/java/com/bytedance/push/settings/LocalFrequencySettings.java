// Stand-in for the push SDK's local batch-update record (com.bytedance.push.settings.LocalFrequencySettings), not in the
// tree and not served by any registry: what the last successful batch update reported. SettingsManager gives it.
package com.bytedance.push.settings;

public interface LocalFrequencySettings {
    long getLastBatchUpdateTime();

    void setLastBatchUpdateTime(long time);

    String getLastBatchUpdateDid();

    void setLastBatchUpdateDid(String deviceId);

    String getLastBatchUpdateVersionCode();

    void setLastBatchUpdateVersionCode(String versionCode);

    String getLastBatchUpdateUpdateVersionCode();

    void setLastBatchUpdateUpdateVersionCode(String updateVersionCode);

    String getLastBatchUpdateChannel();

    void setLastBatchUpdateChannel(String channel);

    String getLastBatchUpdateAlias();

    void setLastBatchUpdateAlias(String alias);

    String getBatchUpdateSupportSender();

    void setBatchUpdateSupportSender(String supportSender);
}
