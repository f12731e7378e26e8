/*
 * Models a reply holding only a numeric code and a message. Both toJson and fromJson use the keys
 * code and msg, so the two must stay matched.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CreateApplicationForEnterpriseMemberResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this@CreateApplicationForEnterpriseMemberResponse.code),
        "msg" to bamValueOrNull(this@CreateApplicationForEnterpriseMemberResponse.msg),
    )

    companion object {
        // Null input returns null instead of an empty response. Otherwise code is decoded with
        // readDouble and msg with readString.
        fun fromJson(json: BamValue.ObjectValue?): CreateApplicationForEnterpriseMemberResponse? = json?.let {
            CreateApplicationForEnterpriseMemberResponse(
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            )
        }
    }
}
