/*
 * Models the migration response, which has only a numeric code and a message and no data object.
 * It is converted to and from a BamValue object through matching code and msg keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BatchMigrateAuthorizationResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input returns null instead of an empty response.
        fun fromJson(json: BamValue.ObjectValue?): BatchMigrateAuthorizationResponse? = json?.let {
            BatchMigrateAuthorizationResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
