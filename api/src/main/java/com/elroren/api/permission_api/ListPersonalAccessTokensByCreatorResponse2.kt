/*
 * Wraps a response envelope of a numeric code, message text and a nested data payload, and maps it
 * to and from a BamValue object keyed code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListPersonalAccessTokensByCreatorResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListPersonalAccessTokensByCreatorResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // Returns null for a null object; otherwise each field is read independently, and data is
        // handed to readObject with a lambda so the nested payload's own fromJson does the
        // parsing.
        fun fromJson(json: BamValue.ObjectValue?): ListPersonalAccessTokensByCreatorResponse2? {
            if (json == null) {
                return null
            }
            return ListPersonalAccessTokensByCreatorResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiListPersonalAccessTokensByCreatorResponseData.fromJson(it) },
            )
        }
    }
}
