/*
 * Converts a response envelope between a BamValue object and a Kotlin value. fromJson reads the
 * data, code and msg fields, handing the nested data object to PlaygroundGeneratePicData.fromJson
 * through readObject, and toJson writes the same three keys back.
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

data class PlaygroundGeneratePicResponse(
    val data: PlaygroundGeneratePicData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only for a null json; otherwise a response is always built, whatever keys
         * the object holds.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGeneratePicResponse? {
            if (json == null) return null
            return PlaygroundGeneratePicResponse(
                data = readObject(json.fields["data"]) { v -> PlaygroundGeneratePicData.fromJson(v) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
}
