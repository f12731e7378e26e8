/*
 * Enumerates the three states the home reward entrance animation can report.
 */
package com.elroren.feature.home

enum class HomeRewardEntranceStatus {
    Idle,
    Playing,
    Completed,
}
