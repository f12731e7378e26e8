/*
 * Enumerates three variants, each mapped to the fixed string in wireValue.
 */
package com.elroren.feature.settings

enum class SubscriptionCardV35PointsRegionVariant(val wireValue: String) {
    Compact("compact"),
    CompactTag("compactTag"),
    Wide("wide"),
}
