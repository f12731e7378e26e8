/*
 * Holds a file reference with four optional text fields and converts it to and from a BAM object,
 * writing and reading each field under a key equal to its property name.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentFile(
    val uri: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val url: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "uri" to bamValueOrNull(uri),
            "name" to bamValueOrNull(name),
            "desc" to bamValueOrNull(desc),
            "url" to bamValueOrNull(url)
        )
    }

    companion object {
        /**
         * A null object gives null rather than a file with empty fields; otherwise each property
         * is filled by readString from the field with the same key.
         */
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentFile? {
            if (json == null) return null
            return ExpertAgentFile(
                readString(json.fields["uri"]),
                readString(json.fields["name"]),
                readString(json.fields["desc"]),
                readString(json.fields["url"])
            )
        }
    }
}
