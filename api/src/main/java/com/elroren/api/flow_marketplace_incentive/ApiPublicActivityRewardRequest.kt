/*
 * Holds an optional list of activity types, a source string and a cookie, and converts them to and
 * from a BamValue object. toJson writes the same three keys that fromJson reads, so a value
 * written by one can be read back by the other.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ApiPublicActivityRewardRequest(
    val activityTypes: List<ApiActivityType>? = null,
    val source: String? = null,
    val cookie: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "activity_types" to activityTypes.bamValueOrNull(),
        "source" to source.bamValueOrNull(),
        "Cookie" to cookie.bamValueOrNull()
    )

    companion object {
        // Returns null only when the whole object is null; otherwise each list element goes
        // through ApiActivityType.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ApiPublicActivityRewardRequest? {
            if (json == null) return null
            return ApiPublicActivityRewardRequest(
                json.fields["activity_types"].readList { ApiActivityType.fromJson(it) },
                json.fields["source"].readString(),
                json.fields["Cookie"].readString()
            )
        }
    }
}
