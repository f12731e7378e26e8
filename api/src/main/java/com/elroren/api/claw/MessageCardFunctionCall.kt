/*
 * Holds a named function call from a message card and converts it to and from a BamValue object
 * under the keys name, args and raw_args. The args field is used twice when parsing:
 * MessageCardFunctionCallArgs.fromJson turns it into a structured object, and it also serves as
 * the source for the rawArgs text.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString
import com.elroren.api.readStringOrJsonLiteral

data class MessageCardFunctionCall(
    val name: String? = null,
    val args: MessageCardFunctionCallArgs? = null,
    val rawArgs: String? = null,
) : BamJsonSerializable {
    /**
     * A round trip does not always keep rawArgs: an empty rawArgs is written as "raw_args", and
     * fromJson then replaces it with the literal args value.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "name" to bamValueOrNull(name),
            "args" to bamValueOrNull(args),
            "raw_args" to bamValueOrNull(rawArgs),
        )
    }

    companion object {
        /**
         * Only null input yields null; any object, even one with no keys, yields an instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageCardFunctionCall? {
            if (json == null) {
                return null
            }
            return MessageCardFunctionCall(
                name = readString(json.fields["name"]),
                args = readObject(json.fields["args"]) { MessageCardFunctionCallArgs.fromJson(it) },
                // Falls back to the literal "args" value when "raw_args" is missing or empty.
                rawArgs = readStringOrJsonLiteral(json.fields["raw_args"])
                    ?.takeIf { it.isNotEmpty() }
                    ?: readStringOrJsonLiteral(json.fields["args"]),
            )
        }
    }
}
