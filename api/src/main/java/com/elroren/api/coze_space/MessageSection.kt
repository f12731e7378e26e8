/*
 * Models a titled block of content that can hold child sections of the same type, forming a tree
 * that toJson and fromJson carry under the keys title, content and sections.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageSection(
    val title: String? = null,
    val content: String? = null,
    val sections: List<MessageSection>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "title" to bamValueOrNull(title),
            "content" to bamValueOrNull(content),
            "sections" to bamValueOrNull(sections)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSection? {
            if (json == null) return null
            // Each element of the sections list is read as an object and passed back into this
            // fromJson, so parsing recurses once per nesting level: a section holding a child that
            // holds a grandchild is read by three fromJson calls.
            return MessageSection(
                title = readString(json.fields["title"]),
                content = readString(json.fields["content"]),
                sections = readList(json.fields["sections"]) { value ->
                    readObject(value) { objectValue -> fromJson(objectValue) }
                }
            )
        }
    }
}
