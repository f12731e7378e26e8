/*
 * Holds the one style returned by a style-extraction call and converts it to and from a BamValue
 * object under the key "style".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 响应数据
 *
 * @property style 提取的风格信息
 */
public data class StyleExtractStyleData(
    public val style: StyleExtractedStyle? = null,
) : BamJsonSerializable {
        public override fun toJson(): BamValue.ObjectValue = bamObject("style" to bamValueOrNull(style))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): StyleExtractStyleData? {
            if (json == null) {
                return null
            }
            // readObject unwraps the nested object, and StyleExtractedStyle.fromJson then decodes
            // it.
            return StyleExtractStyleData(style = readObject(json.fields["style"]) { value -> StyleExtractedStyle.fromJson(value) })
        }
    }
}
