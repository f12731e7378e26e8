/*
 * Holds a numeric code, a msg string and a nested data object. toJson writes the three keys
 * through bamValueOrNull, and fromJson reads them back with readDouble, readString and readObject,
 * handing data to UnreadGetGlobalUnreadData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class UnreadGetGlobalUnreadResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: UnreadGetGlobalUnreadData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null json yields a null response rather than a default-built one, so callers must
        // handle null themselves.
        fun fromJson(json: BamValue.ObjectValue?): UnreadGetGlobalUnreadResponse? = json?.let {
            UnreadGetGlobalUnreadResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> UnreadGetGlobalUnreadData.fromJson(value) },
            )
        }
    }
}
