/*
 * Pairs a style name with an image URL and converts them to and from a BamValue object.
 * MessageDesignItem reads a list of these from its default_styles field.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class MessageDefaultStyle(
    val style: String? = null,
    val imgUrl: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "style" to bamValueOrNull(style),
        "img_url" to bamValueOrNull(imgUrl)
    )

    companion object {
        // Null input yields null, so a missing list element stays null instead of becoming an
        // empty style.
        fun fromJson(json: BamValue.ObjectValue?): MessageDefaultStyle? {
            val obj = json ?: return null
            return MessageDefaultStyle(
                style = readString(obj.fields["style"]),
                imgUrl = readString(obj.fields["img_url"])
            )
        }
    }
}
