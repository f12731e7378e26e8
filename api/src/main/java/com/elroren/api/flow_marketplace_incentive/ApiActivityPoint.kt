/*
 * Maps an activity kind and its point count to and from an object value under the keys
 * activity_type and point_num. toJson and fromJson use the same keys, so one can read back what
 * the other writes.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

public data class ApiActivityPoint(
    val activityType: ApiActivityType? = null,
    val pointNum: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "activity_type" to bamValueOrNull(activityType),
        "point_num" to bamInt64NumberOrNull(pointNum)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiActivityPoint? {
            if (json == null) return null
            // The count is kept as a String but passes through the int64 helpers both ways, so its
            // text form is what the class stores.
            return ApiActivityPoint(
                activityType = ApiActivityType.fromJson(json.fields["activity_type"]),
                pointNum = readInt64(json.fields["point_num"])
            )
        }
    }
}
