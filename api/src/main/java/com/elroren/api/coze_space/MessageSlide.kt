/*
 * Converts an optional title and content string to and from a BAM object, and
 * MessageSlideResumeData builds its slides list by calling fromJson here on each element.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageSlide(
    val title: String? = null,
    val content: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(value = title),
            "content" to bamValueOrNull(value = content),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageSlide? {
            // A null object returns null rather than a slide whose title and content are both
            // null.
            if (json == null) {
                return null
            }
            return MessageSlide(
                title = readString(value = json.fields["title"]),
                    content = readString(value = json.fields["content"]),
            )
        }
    }

}
