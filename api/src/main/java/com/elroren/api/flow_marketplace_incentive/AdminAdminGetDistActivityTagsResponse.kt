/*
 * Models a response envelope holding an optional tags payload, a numeric code and a message, all
 * nullable and defaulting to null. toJson writes the three fields under the keys data, code and
 * message, and fromJson reads those same keys back, handing the nested payload to
 * AdminAdminGetDistActivityTagsData.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminAdminGetDistActivityTagsResponse(
    val data: AdminAdminGetDistActivityTagsData? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistActivityTagsResponse? {
            // A null input yields a null result rather than a response with every field null.
            json ?: return null
            return AdminAdminGetDistActivityTagsResponse(
                readObject(json.fields["data"]) { AdminAdminGetDistActivityTagsData.fromJson(it) },
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }
}
