package com.elroren.feature.achievement

import com.elroren.domain.achievement.ResolvedAchievementCapability

/**
 * 成就页协议层事件，只描述命令生命周期或命令结果。
 */
sealed interface AchievementScreenAction {
    /**
     * 成就列表加载请求已启动事实。
     */
    data class PageLoadStarted(val requestId: Long, val refreshing: Boolean) : AchievementScreenAction

    /**
     * 成就列表加载请求完成事实。
     */
    data class PageLoadFinished(val requestId: Long, val result: AchievementPageLoadResult) : AchievementScreenAction

    /**
     * 成就动作能力解析完成事实。
     */
    data class ActionResolved(val achievementId: String, val capability: ResolvedAchievementCapability?) :
        AchievementScreenAction
}
