/*
 * Holds the code and msg returned for a reaction update, with the same shape and key names as the
 * share-docs response.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * code is typed Double, so a whole-number status is held as a floating-point value here.
 */
data class MessageUpdateMessageReactionResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageUpdateMessageReactionResponse? {
            // Returns null for a null object.
            if (json == null) return null
            return MessageUpdateMessageReactionResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
