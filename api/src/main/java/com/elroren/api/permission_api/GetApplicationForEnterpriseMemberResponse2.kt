/*
 * Models the reply to the member application-permission query as an envelope of an optional
 * numeric code, a message and a nested data object. toJson and fromJson map these to the keys
 * code, msg and data, and the nested object is converted by its own type's fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 查询成员所有账号拥有的应用的权限授权
 */
data class GetApplicationForEnterpriseMemberResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetApplicationForEnterpriseMemberResponseData? = null
) : BamJsonSerializable {
    /**
     * code is held as a Double, so an integer status such as 0 is stored as 0.0.
     */
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull<Double?>(code),
        "msg" to bamValueOrNull<String?>(msg),
        "data" to bamValueOrNull<OpenapiGetApplicationForEnterpriseMemberResponseData?>(data),
    )

    companion object {
        // Returns null only for a null object and otherwise always builds a response; each field
        // is read on its own, and readObject hands the inner data object to
        // OpenapiGetApplicationForEnterpriseMemberResponseData.fromJson.
        fun fromJson(json: ObjectValue?): GetApplicationForEnterpriseMemberResponse2? {
            if (json == null) {
                return null
            }
            return GetApplicationForEnterpriseMemberResponse2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { OpenapiGetApplicationForEnterpriseMemberResponseData.fromJson(it) },
            )
        }
    }
}
