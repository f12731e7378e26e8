/*
 * Wraps the reaction-configuration reply in a code, msg and data envelope. fromJson reads the
 * three keys and hands the data object to MessageGetMessageReactionConfigData.fromJson, which in
 * turn parses the two item lists. toJson writes the same three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageGetMessageReactionConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: MessageGetMessageReactionConfigData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageReactionConfigResponse? {
            if (json == null) return null
            // The code is kept as a Double, so an integer code such as 0 is held as 0.0. Compare
            // it with that in mind.
            return MessageGetMessageReactionConfigResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { MessageGetMessageReactionConfigData.fromJson(it) }
            )
        }
    }
}
