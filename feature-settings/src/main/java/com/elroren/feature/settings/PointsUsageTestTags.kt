package com.elroren.feature.settings

/** Semantics tags for the points usage detail entry and modal. */
object PointsUsageTestTags {
    /**
     * Tests find nodes by these exact strings, so renaming them breaks those lookups.
     */
    const val DetailEntry: String = "points-usage-detail-entry"
    const val DetailModal: String = "points-usage-detail-modal"
    const val DetailModalContent: String = "points-usage-detail-modal-content"
}
