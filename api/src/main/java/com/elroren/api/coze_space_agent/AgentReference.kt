/*
 * Holds an optional title, description, url and uri for a reference and converts it to and from a
 * Bam JSON object. toJson writes each property under a key of the same name, and fromJson reads
 * those keys back, so renaming a key in only one place breaks the round trip.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentReference(
    /** 引用标题 */
    public val title: String? = null,

    /** 引用描述 */
    public val description: String? = null,

    /** 引用链接 */
    public val url: String? = null,

    /** 引用 uri */
    public val uri: String? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "description" to bamValueOrNull(description),
        "url" to bamValueOrNull(url),
        "uri" to bamValueOrNull(uri),
    )

    public companion object {
        // Null input gives null, so callers can pass an absent nested object straight through.
        public fun fromJson(json: BamValue.ObjectValue?): AgentReference? {
            if (json == null) return null
            return AgentReference(
                title = readString(json.fields["title"]),
                description = readString(json.fields["description"]),
                url = readString(json.fields["url"]),
                uri = readString(json.fields["uri"]),
            )
        }
    }
}
