/*
 * Pairs a style name with an image URL and converts them to and from a JSON object with the keys
 * style and img_url.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AgentDefaultStyle(
    val style: String? = null,
    val imgUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "style" to style.bamValueOrNull(),
            "img_url" to imgUrl.bamValueOrNull(),
        )

    companion object {
        // AgentDesignItem calls this for each entry of its default_styles list. A null entry
        // yields null.
        fun fromJson(json: BamValue.ObjectValue?): AgentDefaultStyle? {
            if (json == null) {
                return null
            }
            return AgentDefaultStyle(
            style = readString(json.fields["style"]),
            imgUrl = readString(json.fields["img_url"]),
        )
        }
    }
}
