/*
 * Describes a top-up request; only type is required and the other fields default.
 */
package com.elroren.feature.settings

data class PointsV35TopUpRequest(
    val from: String = "points_page",
    val position: String = "points_overview",
    val type: PointsV35TopUpType,
    val taskId: String = "",
    val enterpriseId: String = "",
)
