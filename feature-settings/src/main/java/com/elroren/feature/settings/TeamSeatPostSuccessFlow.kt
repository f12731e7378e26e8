/*
 * Names which flow succeeded, purchase or agreement, each with a wireValue string.
 */
package com.elroren.feature.settings

enum class TeamSeatPostSuccessFlow(
    val wireValue: String,
) {
    Purchase("purchase"),
    Agreement("agreement"),
}
