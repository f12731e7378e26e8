/*
 * Holds one suggestion with its suggest_type and operation_type, and maps them to and from an
 * object with snake_case keys. operation_type is a String in Kotlin, but it is written with
 * bamInt64NumberOrNull and read with readInt64, so it travels as an int64 number. The other two
 * fields stay plain strings.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class MessageReplaySuggest(
    val suggestion: String? = null,
    val suggestType: String? = null,
    val operationType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "suggestion" to bamValueOrNull(suggestion),
            "suggest_type" to bamValueOrNull(suggestType),
            "operation_type" to bamInt64NumberOrNull(operationType),
        )
    }

    companion object {
        /**
         * A null object gives null rather than an instance with all fields null.
         */
        fun fromJson(json: BamValue.ObjectValue?): MessageReplaySuggest? {
            if (json == null) return null
            return MessageReplaySuggest(
                suggestion = readString(json.fields["suggestion"]),
                suggestType = readString(json.fields["suggest_type"]),
                operationType = readInt64(json.fields["operation_type"]),
            )
        }
    }
}
