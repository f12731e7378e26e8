/*
 * Pairs an optional commerce snapshot scope with a detail revision number.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceSnapshotScope

internal data class PointsV35TopUpCommerceRevision(
    val scope: CommerceSnapshotScope?,
    val detailRevision: Long,
)
