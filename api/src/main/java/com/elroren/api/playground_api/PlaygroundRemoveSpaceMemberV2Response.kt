/*
 * Holds the code and message reply for the remove-space-member call, converted to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundRemoveSpaceMemberV2Response(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRemoveSpaceMemberV2Response? = json?.let {
            PlaygroundRemoveSpaceMemberV2Response(
                code = it.fields["code"].readInt64(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
