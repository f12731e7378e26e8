/*
 * Key for one admin usage pagination stream; data-class equality requires both dimension and
 * stableId to match.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.PointsV35AdminDimension

internal data class PointsV35AdminUsagePaginationKey(
    val dimension: PointsV35AdminDimension,
    val stableId: String,
)
