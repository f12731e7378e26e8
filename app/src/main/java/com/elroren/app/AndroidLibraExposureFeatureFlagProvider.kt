package com.elroren.app

import com.elroren.launcher.CozeFeatureFlagProvider
import com.elroren.plugin.LibraExperimentRegistry
import com.elroren.plugin.LibraExperimentService

/**
 * 包装一个 [CozeFeatureFlagProvider]:从 [delegate] 读出字段值后,对 [LibraExperimentRegistry]
 * 收录的 feature key 额外调用一次 [LibraExperimentService.exposeOnce] 上报 Libra 曝光。
 * 其它字段不上报。
 */
internal class AndroidLibraExposureFeatureFlagProvider(
    private val delegate: CozeFeatureFlagProvider,
) : CozeFeatureFlagProvider {

    override fun value(key: String): Boolean? {
        val sourced = delegate.value(key)
        // 只对 LibraExperimentRegistry 收录的字段上报 Libra 曝光。
        if (LibraExperimentRegistry.contains(key)) {
            // Exposure is reported even when the delegate returns null for this key.
            LibraExperimentService.exposeOnce(key)
        }
        return sourced
    }

    override fun isEnabled(key: String, defaultValue: Boolean): Boolean {
        // Goes through value(), so isEnabled also reports exposure for registered keys.
        return value(key) ?: defaultValue
    }
}
