/*
 * Holds the image URL sent to request style extraction and converts it to and from a BamValue
 * object under the key "url".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 请求参数定义
 *
 * @property url 风格图片URL
 */
public data class StyleExtractStyleRequest(
    public val url: String? = null,
) : BamJsonSerializable {
        public override fun toJson(): BamValue.ObjectValue = bamObject("url" to bamValueOrNull(url))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): StyleExtractStyleRequest? {
            // A null object gives null instead of a request whose url is null.
            if (json == null) {
                return null
            }
            return StyleExtractStyleRequest(url = readString(json.fields["url"]))
        }
    }
}
