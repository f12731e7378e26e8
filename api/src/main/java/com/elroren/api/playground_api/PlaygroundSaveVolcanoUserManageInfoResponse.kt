/*
 * Holds the status code and message returned after saving volcano user management info, with no
 * data payload, and converts them to and from a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * code is a String in Kotlin even though it is written to and read from the wire as a 64-bit
 * number.
 */
data class PlaygroundSaveVolcanoUserManageInfoResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // This follows the save-space response: code goes through bamInt64NumberOrNull and msg
        // goes through bamValueOrNull.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSaveVolcanoUserManageInfoResponse? {
            // A null input returns null; otherwise code is read with readInt64 and msg with
            // readString.
            if (json == null) return null
            return PlaygroundSaveVolcanoUserManageInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
