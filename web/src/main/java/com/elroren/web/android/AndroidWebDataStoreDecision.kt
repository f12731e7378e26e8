/*
 * Lists the five outcomes that androidWebDataStoreDecision can return for one page.
 */
package com.elroren.web.android

/** Android 单个页面存储语义的最终决策。 */
public enum class AndroidWebDataStoreDecision {
    Shared,
    Ephemeral,
    DegradedShared,
    OpaquePluginFrame,
    Unsupported,
}
