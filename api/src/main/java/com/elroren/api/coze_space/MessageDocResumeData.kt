/*
 * Carries a document resume payload (a title, a list of sections and a regenerate flag) and
 * converts it to and from a BamValue object tree. toJson and fromJson use the same snake_case
 * keys, so an instance written by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageDocResumeData(
    val title: String? = null,
    val sections: List<MessageSection>? = null,
    val isRegenerate: Boolean? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "title" to bamValueOrNull(title),
            "sections" to bamValueOrNull(sections),
            "is_regenerate" to bamValueOrNull(isRegenerate),
        )
    }

    companion object {
        fun fromJson(json: ObjectValue?): MessageDocResumeData? {
            if (json == null) return null
            return MessageDocResumeData(
                title = readString(json.fields["title"]),
                sections = readList(json.fields["sections"]) { item ->
                    readObject(item) { value -> MessageSection.fromJson(value) }
                },
                isRegenerate = readBoolean(json.fields["is_regenerate"]),
            )
        }
    }
}
