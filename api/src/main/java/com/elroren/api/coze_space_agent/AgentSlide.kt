/*
 * A slide's title and content, converted to and from a BAM object under the keys "title" and
 * "content"; AgentSlideResumeData calls fromJson to decode each element of its slides list.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AgentSlide(
    public val title: String? = null,
    public val content: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to title.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
    )

    public companion object {
        // A null input gives null rather than a slide with empty fields.
        public fun fromJson(json: BamValue.ObjectValue?): AgentSlide? {
            if (json == null) return null
            return AgentSlide(
                title = json.fields["title"].readString(),
                content = json.fields["content"].readString(),
            )
        }
    }
}
