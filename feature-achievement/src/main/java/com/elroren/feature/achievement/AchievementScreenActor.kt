package com.elroren.feature.achievement

import com.elroren.domain.achievement.ResolvedAchievementCapability

/**
 * 成就页副作用端口，负责异步取数和能力解析。
 */
interface AchievementScreenActor {
    /**
     * 拉取成就页面数据。
     */
    suspend fun loadPage(): AchievementPageLoadResult

    /**
     * 解析任务的动作能力。
     */
    suspend fun resolveAction(task: AchievementTaskPresentation): ResolvedAchievementCapability
}
