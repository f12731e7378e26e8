/*
 * Models an app authorization request info response as code, msg and data, and maps it to and from
 * a BamValue object. toJson and fromJson use the same three keys, so a value written by one is
 * read back by the other.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetAppAuthorizationRequestInfoResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetAppAuthorizationRequestInfoResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Returns null when json is null. The nested data object is parsed by its own type's
        // fromJson, passed in as a function reference.
        fun fromJson(json: BamValue.ObjectValue?): GetAppAuthorizationRequestInfoResponse2? = json?.let {
            GetAppAuthorizationRequestInfoResponse2(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject(OpenapiGetAppAuthorizationRequestInfoResponseData::fromJson),
            )
        }
    }
}
