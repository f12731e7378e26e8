/*
 * Converts a mobile-task list request, its size and cursor, to and from a BamValue object; toJson
 * and fromJson use the same two keys, so both fields survive a round trip.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CozeClawGatewayMobileListMobileTaskRequest(
    val size: Double? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
    )

    companion object {
        // A null object yields null rather than a request with all fields empty.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileListMobileTaskRequest? {
            if (json == null) return null
            return CozeClawGatewayMobileListMobileTaskRequest(
                size = readDouble(json.fields["size"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }
}
