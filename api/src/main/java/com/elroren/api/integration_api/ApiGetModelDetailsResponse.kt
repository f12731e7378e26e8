/*
 * Holds the reply to a model details request as a code, a message and an ApiBaseModelInfo payload,
 * in the same layout as the OAuth config response. fromJson passes the data field to
 * ApiBaseModelInfo.fromJson through readObject, and toJson writes the three keys back.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiGetModelDetailsResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiBaseModelInfo? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetModelDetailsResponse? {
            return json?.let {
                ApiGetModelDetailsResponse(
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"]) { obj -> ApiBaseModelInfo.fromJson(obj) },
        )
            }
        }
    }
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )
}
