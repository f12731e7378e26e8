/*
 * Wraps a PlaygroundPromptReferenceInfo payload with a code and message, and serialises the
 * payload as a nested object under the data key.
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

data class PlaygroundGetPromptReferenceInfoResponse(
    val data: PlaygroundPromptReferenceInfo? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is a String written through bamInt64NumberOrNull; data is passed whole to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPromptReferenceInfoResponse? {
            if (json == null) return null
            // data is read with readObject, whose lambda hands the nested object to
            // PlaygroundPromptReferenceInfo.fromJson; code is read back through readInt64 into a
            // String.
            return PlaygroundGetPromptReferenceInfoResponse(
                data = readObject(json.fields["data"]) { PlaygroundPromptReferenceInfo.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
