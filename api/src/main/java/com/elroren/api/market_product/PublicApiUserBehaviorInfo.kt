/*
 * Holds two optional values, viewed_at and used_at. Both are Kotlin strings, but they are
 * converted with the Int64 helpers on write and read.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiUserBehaviorInfo(
    val viewedAt: String? = null,
    val usedAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "viewed_at" to bamInt64NumberOrNull(viewedAt),
        "used_at" to bamInt64NumberOrNull(usedAt),
    )

    companion object {
        // Returns null for null input. Otherwise readInt64 reads each key, and a missing key
        // passes null to readInt64.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiUserBehaviorInfo? {
            if (json == null) return null
            return PublicApiUserBehaviorInfo(
                readInt64(json.fields["viewed_at"]),
                readInt64(json.fields["used_at"]),
            )
        }
    }
}
