/*
 * Models a call-count limit with an unlimited flag, used and total counts, a reset time and a
 * per-user-level map, and converts it to and from a BAM JSON object. The reset time is kept as a
 * String in Kotlin but is written with bamInt64NumberOrNull and read with readInt64, so it uses
 * the int64 helpers instead of the plain string ones.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject

data class PublicApiProductCallCountLimit(
    val isUnlimited: Boolean? = null,
    val usedCount: Double? = null,
    val totalCount: Double? = null,
    val resetDatetime: String? = null, // int64
    val callCountLimitByUserLevel: Map<String, BamValue>? = null
) : BamJsonSerializable {
    /**
     * The per-level map is passed through as raw BamValue entries, with no typed parsing on either
     * side.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_unlimited" to bamValueOrNull(isUnlimited),
        "used_count" to bamValueOrNull(usedCount),
        "total_count" to bamValueOrNull(totalCount),
        "reset_datetime" to bamInt64NumberOrNull(resetDatetime),
        "call_count_limit_by_user_level" to bamValueOrNull(callCountLimitByUserLevel)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiProductCallCountLimit? =
            json?.let { PublicApiProductCallCountLimit(
                isUnlimited = readBoolean(json.fields["is_unlimited"]),
                usedCount = readDouble(json.fields["used_count"]),
                totalCount = readDouble(json.fields["total_count"]),
                resetDatetime = readInt64(json.fields["reset_datetime"]),
                callCountLimitByUserLevel = readJsonObject(json.fields["call_count_limit_by_user_level"])
            ) }
    }
}
