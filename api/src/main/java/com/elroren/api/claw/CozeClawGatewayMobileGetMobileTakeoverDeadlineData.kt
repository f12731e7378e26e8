/*
 * Holds a takeover deadline under the deadline_ts key and converts it to and from a BamValue
 * object. The timestamp stays a string and is never parsed into a number or date here.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileGetMobileTakeoverDeadlineData(
    val deadlineTs: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "deadline_ts" to bamValueOrNull(deadlineTs),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileGetMobileTakeoverDeadlineData? {
            if (json == null) {
                // Null input gives null rather than an empty data object.
                return null
            }
            return CozeClawGatewayMobileGetMobileTakeoverDeadlineData(
                deadlineTs = readString(json.fields["deadline_ts"]),
            )
        }
    }
}
