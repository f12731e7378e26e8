/*
 * Holds a response made of a numeric code, a message and a nested data object, and converts it to
 * and from the BamValue JSON tree under the keys code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a Double, so an integer code such as 0 is held as 0.0.
 */
data class CreatePersonalAccessTokenAndPermissionResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiCreatePersonalAccessTokenAndPermissionResponseData? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CreatePersonalAccessTokenAndPermissionResponse2? {
            if (json == null) return null
            // data is decoded by readObject through the nested type's own fromJson.
            return CreatePersonalAccessTokenAndPermissionResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiCreatePersonalAccessTokenAndPermissionResponseData.fromJson(it) },
            )
        }
    }

    /**
     * Writes each field under the key fromJson reads it from, and null fields go through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
