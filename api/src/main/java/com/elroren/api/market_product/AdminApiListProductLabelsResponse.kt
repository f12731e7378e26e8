/*
 * Converts the label-listing response envelope to and from a BamValue object with three optional
 * parts: a numeric code, a message and a nested data object. Writing and reading use the same
 * three keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiListProductLabelsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiListProductLabelsData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // Null input gives null; each key is read on its own, and the nested "data" object goes
        // through AdminApiListProductLabelsData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListProductLabelsResponse? {
            if (json == null) return null
            return AdminApiListProductLabelsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { AdminApiListProductLabelsData.fromJson(it) }
            )
        }
    }
}
