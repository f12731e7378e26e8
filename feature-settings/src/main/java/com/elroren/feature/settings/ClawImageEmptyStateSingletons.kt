package com.elroren.feature.settings

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * 避免每次调用分配新的 lambda 对象。
 */
object ClawImageEmptyStateSingletons {
    /**
     * Created once with the object and shared by every caller.
     */
    internal val lambda203637212: @Composable () -> Unit =
        { ClawImageEmptyStateLambda203637212() }
}
