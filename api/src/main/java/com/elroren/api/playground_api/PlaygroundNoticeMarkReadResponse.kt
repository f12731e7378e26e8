/*
 * Holds the code and message returned after marking a notice as read, written to and read from a
 * BAM object under the keys "code" and "msg".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundNoticeMarkReadResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code is kept as a String but written with bamInt64NumberOrNull, so it is sent as a
     * 64-bit number and read back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundNoticeMarkReadResponse? {
            json ?: return null
            return PlaygroundNoticeMarkReadResponse(
            code = json.fields["code"].readInt64(),
            msg = json.fields["msg"].readString(),
            )
        }
    }
}
