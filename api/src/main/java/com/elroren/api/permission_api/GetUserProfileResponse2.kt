/*
 * Converts a response with a numeric code, a message, a detail object and a data object to and
 * from BamValue, using the same four keys in both directions. The two nested objects are parsed by
 * OpenapiOpenApiRespDetailDetail.fromJson and OpenapiUserProfile.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class GetUserProfileResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val detail: OpenapiOpenApiRespDetailDetail? = null,
    val data: OpenapiUserProfile? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "detail" to bamValueOrNull(detail),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        /**
         * A null json yields null, not a response whose properties are all null.
         */
        fun fromJson(json: BamValue.ObjectValue?): GetUserProfileResponse2? {
            if (json == null) {
                return null
            }
            // Positional arguments must follow the declared code, msg, detail, data order.
            return GetUserProfileResponse2(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["detail"]) { OpenapiOpenApiRespDetailDetail.fromJson(it) }, readObject(json.fields["data"]) { OpenapiUserProfile.fromJson(it) }
            )
        }
    }
}
