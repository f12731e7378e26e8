/*
 * Models the reply to an enterprise-existence check as three optional fields and converts it to
 * and from the shared BamValue object tree. toJson and fromJson use the same keys, code, msg and
 * data, and the nested data object is parsed by passing it to
 * OpenapiCheckEnterpriseExistResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CheckEnterpriseExistResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiCheckEnterpriseExistResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // A null input gives null rather than an empty response; otherwise each field is read from
        // its key and passed to the constructor in declaration order.
        fun fromJson(json: BamValue.ObjectValue?): CheckEnterpriseExistResponse2? =
            json?.let {
                CheckEnterpriseExistResponse2(
                    readDouble(it.fields["code"]),
                    readString(it.fields["msg"]),
                    readObject(it.fields["data"]) { value -> OpenapiCheckEnterpriseExistResponseData.fromJson(value) }
                )
            }
    }
}
