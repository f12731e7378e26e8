/*
 * Pairs a set of action keys with a callback; execute forwards both arguments to the callback
 * without checking them against keys.
 */
package com.elroren.launcher

internal class AchievementRegisteredActionRegistry(
    val keys: Set<String>,
    private val executeAction: (achievementId: String, actionKey: String) -> Unit,
) {
    fun execute(achievementId: String, actionKey: String) {
        executeAction(achievementId, actionKey)
    }
}
