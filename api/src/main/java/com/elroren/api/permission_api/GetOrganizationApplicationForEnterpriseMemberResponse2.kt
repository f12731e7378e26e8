/*
 * Maps an enterprise member's organization-application reply to and from a BamValue object. The
 * reply has three fields: a numeric code, a message string and a nested data object. toJson and
 * fromJson use the same three keys, so the two must be edited together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetOrganizationApplicationForEnterpriseMemberResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetOrganizationApplicationForEnterpriseMemberResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // For a null input this returns null. Otherwise each field goes through its own reader.
        // The data field is built by passing the nested type's fromJson as a function reference to
        // readObject.
        fun fromJson(json: BamValue.ObjectValue?): GetOrganizationApplicationForEnterpriseMemberResponse2? {
            val json = json ?: return null
            return GetOrganizationApplicationForEnterpriseMemberResponse2(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"], OpenapiGetOrganizationApplicationForEnterpriseMemberResponseData::fromJson),
            )
        }
    }
}
