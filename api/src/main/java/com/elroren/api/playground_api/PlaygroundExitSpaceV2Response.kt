/*
 * Response to the exit-space request, holding a code and a message and converting them to and from
 * a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundExitSpaceV2Response(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but is written through bamInt64NumberOrNull, while msg goes through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    )
    companion object {
        // Reading mirrors writing: code comes back through readInt64 into the String property, and
        // msg through readString.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundExitSpaceV2Response? = json?.let { PlaygroundExitSpaceV2Response(    code = readInt64(it.fields["code"]),
        msg = readString(it.fields["msg"]),
        ) }
    }
}
