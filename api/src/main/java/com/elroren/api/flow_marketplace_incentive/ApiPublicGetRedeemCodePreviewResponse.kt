/*
 * Wraps a redeem-code preview reply as a code, a message and a nested preview payload, and
 * converts it both ways between the Kotlin object and a BamValue object tree. toJson and fromJson
 * use the same three keys, so renaming a key on only one side breaks round trips.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiPublicGetRedeemCodePreviewResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: ApiRedeemCodePreview? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiPublicGetRedeemCodePreviewResponse? {
            // A missing object yields a null response, not a response whose fields are all null.
            if (json == null) return null
            return ApiPublicGetRedeemCodePreviewResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { ApiRedeemCodePreview.fromJson(it) },
            )
        }
    }
}
