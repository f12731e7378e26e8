/*
 * Models the reply to a user-interaction-data call as a code, a message and a nested payload, and
 * converts it to and from the BamValue object tree. toJson and fromJson use the same three keys,
 * so a value can round-trip.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetUserInteractionDataResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetUserInteractionData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
        "data" to bamValueOrNull(this.data)
    )

    companion object {
        // A null object gives a null response, not an empty one. The "data" object is handed to
        // PublicApiGetUserInteractionData.fromJson, so its parsing rules apply there.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserInteractionDataResponse? = if (json == null) null else PublicApiGetUserInteractionDataResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
            data = readObject(json.fields["data"]) { PublicApiGetUserInteractionData.fromJson(it) }
        )
    }
}
