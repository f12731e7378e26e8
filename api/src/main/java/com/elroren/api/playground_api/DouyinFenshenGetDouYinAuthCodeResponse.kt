/*
 * Models the reply to the auth-code call as three optional parts: a nested data object, a code and
 * a message. toJson writes them under the keys "data", "code" and "msg", and fromJson reads the
 * same keys back. The nested object is rebuilt by handing its JSON to
 * DouyinFenshenGetDouYinAuthCodeData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DouyinFenshenGetDouYinAuthCodeResponse(
    val data: DouyinFenshenGetDouYinAuthCodeData? = null,
    val `code`: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(`code`),
            "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input gives null rather than an empty response, so callers can tell a missing
        // object from one with no fields.
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouYinAuthCodeResponse? {
            if (json == null) return null
            return DouyinFenshenGetDouYinAuthCodeResponse(
                    data = readObject(json.fields["data"]) { DouyinFenshenGetDouYinAuthCodeData.fromJson(it) },
                    `code` = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
            )
        }
    }
}
