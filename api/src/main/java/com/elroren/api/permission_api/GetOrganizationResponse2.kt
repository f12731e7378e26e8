/*
 * Maps an organization lookup reply to and from a BamValue object. The reply has a numeric code, a
 * message and a nested data object. The nested data is written by its own serialization in toJson
 * and parsed by OpenapiGetOrganizationResponseData's fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetOrganizationResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetOrganizationResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetOrganizationResponse2? {
            // Returns null when no object is given. The code field is read as a Double because the
            // property is declared as a Double.
            val json = json ?: return null
            return GetOrganizationResponse2(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"], OpenapiGetOrganizationResponseData::fromJson),
            )
        }
    }
}
