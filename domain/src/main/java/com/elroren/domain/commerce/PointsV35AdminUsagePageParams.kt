/*
 * Request for an admin usage page; by default it asks for page 1, size 20.
 */
package com.elroren.domain.commerce

data class PointsV35AdminUsagePageParams(
    val startTimestampSeconds: Long,
    val endTimestampSeconds: Long,
    val dimension: PointsV35AdminDimension,
    val page: Int = 1,
    val pageSize: Int = 20,
)
