/*
 * One admin usage row holding identity, avatar, and total and monthly credit.
 */
package com.elroren.domain.commerce

data class PointsV35AdminUsageItem(
    val entityId: String = "",
    val userId: String = "",
    val name: String = "",
    val avatarUrl: String = "",
    val totalCredit: Double = 0.0,
    val monthlyCredit: Double = 0.0,
)
