// Stand-in for the push SDK's online settings (com.bytedance.push.settings.PushOnlineSettings), not in the tree and not
// served by any registry: the members its callers read. SettingsManager gives it.
package com.bytedance.push.settings;

public interface PushOnlineSettings {
    long getBatchUpdateIntervalTimeInMs();
}
