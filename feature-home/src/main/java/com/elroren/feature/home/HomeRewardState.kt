/*
 * Holds one snapshot of home reward state; by default there is no reward, the entrance is blocked
 * and the animation is idle.
 */
package com.elroren.feature.home

import com.elroren.domain.commerce.ActivityReward

data class HomeRewardState(
    val reward: ActivityReward? = null,
    val entranceBlocked: Boolean = true,
    val entranceStatus: HomeRewardEntranceStatus = HomeRewardEntranceStatus.Idle,
)
