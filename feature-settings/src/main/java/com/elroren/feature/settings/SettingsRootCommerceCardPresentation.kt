/*
 * Display state for the settings commerce card: visibility, loading, plan, renewal, points, seat
 * text and per-action enabled flags.
 */
package com.elroren.feature.settings

/**
 * Only visible and loading are required; plan and points text default to "--", optional fields to
 * null, and every action starts disabled.
 */
data class SettingsRootCommerceCardPresentation(
    val visible: Boolean,
    val loading: Boolean,
    val showPointsBalance: Boolean = true,
    val planNameText: String = "--",
    val renewalText: String? = null,
    val remainingPointsText: String = "--",
    val remainingPercent: Int? = null,
    val seatText: String? = null,
    val seatActionEnabled: Boolean = false,
    val upgradeActionEnabled: Boolean = false,
    val managementActionEnabled: Boolean = false,
    val pointsActionEnabled: Boolean = false,
)
