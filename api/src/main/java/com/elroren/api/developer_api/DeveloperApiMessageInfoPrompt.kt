/*
 * Pairs a role and content as plain strings, unlike DeveloperApiMessageInfo, whose role is an
 * enum; toJson and fromJson use the same two keys, so the object survives a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

    data class DeveloperApiMessageInfoPrompt(
        val role: String? = null,
        val content: String? = null,
    ) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
            "role" to bamValueOrNull(role),
            "content" to bamValueOrNull(content),
        )

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMessageInfoPrompt? {
                // A null input gives null, not an instance with both fields empty.
                if (json == null) return null
                return DeveloperApiMessageInfoPrompt(
                    role = readString(json.fields["role"]),
                    content = readString(json.fields["content"]),
                )
            }
        }
    }
