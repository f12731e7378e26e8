/*
 * Holds usage-based metering settings for a resource and converts them to and from a wire object
 * with snake_case keys. toJson and fromJson use the same five keys, so any field written by one is
 * read back by the other. The points and quota fields stay strings in Kotlin and pass through
 * int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProductCommonUsageBasedConfig(
    val resourceKey: String? = null,
    /**
     * Unit in which product consumption is metered.
     */
    val unitType: ProductCommonUsageUnitType? = null,
    /**
     * Points required per unit, an int64 carried as a string.
     */
    val pointsPerUnit: String? = null,
    val description: String? = null,
    /**
     * Daily free quota, an int64 carried as a string.
     */
    val dailyFreeQuota: String? = null,
) : BamJsonSerializable {
    /**
     * pointsPerUnit and dailyFreeQuota go through bamInt64NumberOrNull, not bamValueOrNull like
     * the other three fields.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "resource_key" to bamValueOrNull(resourceKey),
            "unit_type" to bamValueOrNull(unitType),
            "points_per_unit" to bamInt64NumberOrNull(pointsPerUnit),
            "description" to bamValueOrNull(description),
            "daily_free_quota" to bamInt64NumberOrNull(dailyFreeQuota),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonUsageBasedConfig? =
            json?.let {
                ProductCommonUsageBasedConfig(
                    resourceKey = readString(it.fields["resource_key"]),
                    unitType = ProductCommonUsageUnitType.fromJson(it.fields["unit_type"]),
                    pointsPerUnit = readInt64(it.fields["points_per_unit"]),
                    description = readString(it.fields["description"]),
                    dailyFreeQuota = readInt64(it.fields["daily_free_quota"]),
                )
            }
    }
}
