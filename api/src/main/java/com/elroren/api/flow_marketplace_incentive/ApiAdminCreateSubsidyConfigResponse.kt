/*
 * Holds the reply to a create call: a status code stored as a Double and a message, written to and
 * read from the keys code and message.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ApiAdminCreateSubsidyConfigResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ApiAdminCreateSubsidyConfigResponse? {
            if (json == null) return null
            // Only a null object yields null. An object missing either key still gives a response,
            // with each field set to what readDouble or readString returns.
            return ApiAdminCreateSubsidyConfigResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
