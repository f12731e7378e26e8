/*
 * Wraps a response made of a free-form data map plus code and msg, and converts it to and from a
 * BamValue object. The code property is held as a String, but it is written as an int64 number and
 * read back through readInt64, so on the wire code is numeric.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * PlaygroundMGetUserDefaultSpace 的响应
 */
data class PlaygroundMGetUserDefaultSpaceResponse(
    val data: Map<String, BamValue>? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * data goes out as a nested object through bamValueOrNull, while code goes through
     * bamInt64NumberOrNull so the string is emitted as a number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // Returns null when json is null; data is read with readJsonObject, which keeps its
        // entries as raw BamValue values.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMGetUserDefaultSpaceResponse? = json?.let {
            PlaygroundMGetUserDefaultSpaceResponse(
                data = readJsonObject(it.fields["data"]),
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
