package com.elroren.launcher

/**
 * 跟踪路由上下文提供者，读取[CozeProductTrackingRouteState]当前值。
 */
internal class SkillTrackingRouteContextProvider(
    private val state: CozeProductTrackingRouteState
) : () -> CozeTrackingRouteContext {

    /**
     * 返回最新跟踪路由上下文。
     */
    override fun invoke(): CozeTrackingRouteContext = state.current()
}
