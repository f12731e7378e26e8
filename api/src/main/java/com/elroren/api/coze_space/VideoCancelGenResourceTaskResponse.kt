/*
 * Converts the cancel-task reply, a code and a msg, to and from a BamValue object, with matching
 * keys in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoCancelGenResourceTaskResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code is stored as a String, but the wire side uses the int64 helpers: bamInt64NumberOrNull
     * on the way out and readInt64 on the way in.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoCancelGenResourceTaskResponse? {
            // A null input returns null before either field is read.
            val payload = json ?: return null
            return VideoCancelGenResourceTaskResponse(
                code = readInt64(payload.fields["code"]),
                msg = readString(payload.fields["msg"])
            )
        }
    }
}
