/*
 * Describes a file tied to a skill by name and URL, both optional, and maps it to and from a
 * BamValue object under the name and url keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SkillRelatedFile(
    val name: String? = null,
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "url" to bamValueOrNull(url),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillRelatedFile? {
            // Null input returns null, so callers must handle an absent file.
            if (json == null) return null
            return SkillRelatedFile(
                name = readString(json.fields["name"]),
                url = readString(json.fields["url"]),
            )
        }
    }
}
