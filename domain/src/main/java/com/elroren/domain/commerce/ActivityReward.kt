/*
 * Totals one user's reward points for a date and picks a label from its setting.
 */
package com.elroren.domain.commerce

data class ActivityReward(
    val userId: String,
    val rewardDate: String,
    val points: List<ActivityRewardPoint>,
    val setting: ActivityRewardSetting = ActivityRewardSetting(),
) {
    /**
     * Computed once at construction: amounts 5 and 10 give 15, and an empty list gives 0.
     */
    val totalPoints: Long = points.sumOf { it.amount }
    /**
     * True if any point has type NewUser, which switches the label below.
     */
    val isNewUser: Boolean = points.any { it.type == ActivityRewardType.NewUser }
    /**
     * Read on each access: newUserRewardLabel when isNewUser is true, otherwise rewardLabel.
     */
    val rewardLabel: String
        get() = if (isNewUser) setting.newUserRewardLabel else setting.rewardLabel
}
