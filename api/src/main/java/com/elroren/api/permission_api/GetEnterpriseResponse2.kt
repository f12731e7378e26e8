/*
 * Holds an enterprise lookup response as code, msg and data, and converts it to and from a
 * BamValue object. toJson and fromJson use the same keys. The data field is parsed by
 * OpenapiGetEnterpriseResponseData.fromJson, which fromJson calls through readObject.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetEnterpriseResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetEnterpriseResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetEnterpriseResponse2? {
            // A null object returns null straight away, so callers must handle a missing response.
            if (json == null) return null

            return GetEnterpriseResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiGetEnterpriseResponseData.fromJson(it) }
            )
        }
    }
}
