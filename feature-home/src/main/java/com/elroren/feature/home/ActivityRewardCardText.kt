/*
 * Holds the title and message strings for an activity reward card.
 */
package com.elroren.feature.home

data class ActivityRewardCardText(
    val title: String,
    val message: String,
)
