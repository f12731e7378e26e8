/*
 * Converts a response carrying a numeric code, a message and a nested data object to and from
 * BamValue. toJson writes each property under a fixed key, and fromJson reads those same keys
 * back, handing the nested object to OpenapiGetServiceIdentityResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetServiceIdentityResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiGetServiceIdentityResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GetServiceIdentityResponse2? {
            if (json == null) {
                return null
            }
            // Arguments are positional, so they must stay in the declared code, msg, data order.
            return GetServiceIdentityResponse2(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { OpenapiGetServiceIdentityResponseData.fromJson(it) }
            )
        }
    }
}
