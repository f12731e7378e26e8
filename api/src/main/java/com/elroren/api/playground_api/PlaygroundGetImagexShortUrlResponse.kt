/*
 * Converts a short-URL response envelope of data, code and msg to and from a BamValue object,
 * using the same keys in both directions. The nested data object is decoded by
 * PlaygroundGetImagexShortUrlData.fromJson.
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

data class PlaygroundGetImagexShortUrlResponse(
    val data: PlaygroundGetImagexShortUrlData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but is written with bamInt64NumberOrNull, matching the readInt64
     * call in fromJson, so both ends treat it as an int64 number on the wire.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetImagexShortUrlResponse? =
            json?.let {
                PlaygroundGetImagexShortUrlResponse(
                    data = readObject(it.fields["data"]) { value -> PlaygroundGetImagexShortUrlData.fromJson(value) },
                    code = readInt64(it.fields["code"]),
                    msg = readString(it.fields["msg"]),
                )
            }
    }
}
