/*
 * Holds the reply to a distributor update as a numeric code and a message, converted to and from a
 * JSON object under the keys code and message.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminAdminUpdateDistributorResponse(val code: Double? = null, val message: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message))

    companion object {
        // A null object gives null, and a key that is absent hands null to its read helper.
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminUpdateDistributorResponse? =
            if (json == null) null else {
        AdminAdminUpdateDistributorResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["message"])
        )
        }
    }
}
