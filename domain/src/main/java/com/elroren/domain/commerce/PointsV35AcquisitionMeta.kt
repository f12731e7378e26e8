/*
 * Bundles the type and status option lists with a fallback flag that is false by default.
 */
package com.elroren.domain.commerce

data class PointsV35AcquisitionMeta(
    val typeOptions: List<PointsV35AcquisitionTypeOption>,
    val statusOptions: List<PointsV35AcquisitionStatusOption>,
    val isFallback: Boolean = false,
)
