/*
 * Plain value holding one option's text fields and type, a nullable points reward amount, and its
 * preference choices.
 */
package com.elroren.data.onboarding

internal data class CachedOption(
    val id: String,
    val title: String,
    val description: String,
    val prompt: String,
    val type: String,
    val pointsRewardAmount: Long?,
    val preferenceOptions: List<String>
)
