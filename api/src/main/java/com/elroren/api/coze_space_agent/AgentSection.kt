/*
 * Maps a document section, which may hold nested subsections of the same type, to and from a
 * BamValue object. toJson writes each property under its snake_case key, and fromJson reads those
 * keys back, recursing into "sections" once for each child.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentSection(
    val title: String? = null,
    val content: String? = null,
    val sections: List<AgentSection>? = null,
    val wordsLimit: String? = null,
) : BamJsonSerializable {
    /**
     * words_limit is a String property but is written through bamInt64NumberOrNull, and fromJson
     * reads it back with readInt64, so the two helpers must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "content" to bamValueOrNull(content),
        "sections" to bamValueOrNull(sections),
        "words_limit" to bamInt64NumberOrNull(wordsLimit),
    )

    companion object {
        // Only a null input gives null; each child object in "sections" goes back through this
        // method, so the rebuilt tree is as deep as the input.
        fun fromJson(json: BamValue.ObjectValue?): AgentSection? {
            if (json == null) return null
            return AgentSection(
                title = json.fields["title"].readString(),
                content = json.fields["content"].readString(),
                sections = json.fields["sections"].readList { value -> value.readObject { item -> AgentSection.fromJson(item) } },
                wordsLimit = json.fields["words_limit"].readInt64(),
            )
        }
    }
}
