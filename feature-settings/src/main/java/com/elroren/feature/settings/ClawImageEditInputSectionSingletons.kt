/*
 * Keeps both edit-input button labels as stored lambdas, created once when the object loads, so
 * passing them adds no allocation per call.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * 避免每次调用分配新的 lambda 对象。
 */
object ClawImageEditInputSectionSingletons {
    internal val lambdaNeg955378950: @Composable () -> Unit =
        { ClawImageEditInputSectionLambdaNeg955378950() }

    internal val lambdaNeg430530525: @Composable () -> Unit =
        { ClawImageEditInputSectionLambdaNeg430530525() }
}
