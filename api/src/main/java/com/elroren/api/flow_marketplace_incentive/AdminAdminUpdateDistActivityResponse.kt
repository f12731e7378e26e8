/*
 * Maps the update-activity reply, a numeric code and a message, to and from a BamValue object.
 * fromJson returns null for a null object and otherwise reads each key on its own.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminAdminUpdateDistActivityResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * The keys "code" and "message" must match the keys read in fromJson below. Because code is a
     * Double, a code of 0 round-trips as 0.0.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminAdminUpdateDistActivityResponse? = if (json == null) {
            null
        } else {
            AdminAdminUpdateDistActivityResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
