/*
 * Holds each canvas composable as one stored lambda, so callers pass the same instance rather than
 * building a new lambda each time.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable

/**
 * ComposableSingletons - 单例 Composable lambda 对象
 *
 * 避免每次调用分配新的 lambda 对象。
 */
object ClawImageCanvasSingletons {
    /**
     * Each property only forwards to its object's invoke, adding no parameters or state.
     */
    internal val lambdaNeg1635729503: @Composable () -> Unit =
        { ClawImageCanvasLambdaNeg1635729503() }

    internal val lambda1848894635: @Composable () -> Unit =
        { ClawImageCanvasLambda1848894635() }

    internal val lambda1968847793: @Composable () -> Unit =
        { ClawImageCanvasLambda1968847793() }
}
