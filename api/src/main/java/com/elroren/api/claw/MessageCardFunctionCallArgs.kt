/*
 * Holds the type and id pair inside a function call's args and maps it to and from a BamValue
 * object under the "type" and "id" keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageCardFunctionCallArgs(
    val type: String? = null,
    val id: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "id" to bamValueOrNull(id),
        )
    }

    companion object {
        /**
         * Only null input yields null; each property is filled from readString on its own key,
         * independently of the other.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageCardFunctionCallArgs? {
            if (json == null) {
                return null
            }
            return MessageCardFunctionCallArgs(
                type = readString(json.fields["type"]),
                id = readString(json.fields["id"]),
            )
        }
    }
}
