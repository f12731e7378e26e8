/*
 * Converts the upload-token reply between its typed form and a BamValue object. toJson and
 * fromJson use the same code, message and data keys, so fromJson can read back what toJson writes.
 * The data field is built by FlowMarketplaceInteractionCommonUploadTokenData.fromJson.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetUploadTokenResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: FlowMarketplaceInteractionCommonUploadTokenData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetUploadTokenResponse? {
            // A null input returns null. Missing or mismatched keys are left to the read helpers
            // to handle.
            if (json == null) return null
            return AdminApiGetUploadTokenResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { FlowMarketplaceInteractionCommonUploadTokenData.fromJson(it) }
            )
        }
    }
}
