package com.elroren.feature.schedule

import androidx.compose.runtime.DisposableEffectResult
import com.elroren.ui.architecture.FeatureStoreOwner

/**
 * ScheduleScreen DisposableEffect 的释放句柄。
 *
 * @property retainedState retained store 状态，用于释放当前 owner 的过渡状态。
 * @property storeOwner 当前页面创建并持有的 store owner。
 */
internal class ScheduleScreenDisposableEffect(
    private val retainedState: ScheduleScreenRetainedState?,
    private val storeOwner: FeatureStoreOwner<ScheduleScreenStore>,
) : DisposableEffectResult {
    override fun dispose() {
        // Overlays are cleared first, and only if retained state exists. The page-created owner is
        // disposed after that.
        retainedState?.clearTransientOverlays()
        storeOwner.dispose()
    }
}
