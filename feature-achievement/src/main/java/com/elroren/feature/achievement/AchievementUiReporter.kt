/*
 * Receives achievement UI events. As a fun interface it can be written as a lambda.
 */
package com.elroren.feature.achievement

fun interface AchievementUiReporter {
    fun report(event: AchievementUiEvent)
}
