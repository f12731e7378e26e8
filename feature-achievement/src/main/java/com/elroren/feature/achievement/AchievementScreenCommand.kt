package com.elroren.feature.achievement

/**
 * 成就页副作用命令。
 */
sealed interface AchievementScreenCommand {
    /**
     * 拉取成就列表命令。
     */
    data class LoadPage(val force: Boolean) : AchievementScreenCommand

    /**
     * 任务动作能力解析命令。
     */
    data class ResolveAction(val achievementId: String) : AchievementScreenCommand
}
