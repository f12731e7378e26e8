/*
 * Carries the style IDs for a batch style-detail request and converts them to and from a BamValue
 * object.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 请求参数定义
 *
 * @property styleIds 风格ID
 */
public data class StyleBatchGetStyleDetailRequest(
    public val styleIds: List<String>? = null,
) : BamJsonSerializable {
        /**
         * The key is snake_case style_ids while the property is camelCase. A rename on either side
         * must keep this key and the one read in fromJson identical.
         */
        public override fun toJson(): BamValue.ObjectValue = bamObject("style_ids" to bamValueOrNull(styleIds))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): StyleBatchGetStyleDetailRequest? {
            if (json == null) {
                return null
            }
            return StyleBatchGetStyleDetailRequest(styleIds = readList(json.fields["style_ids"]) { value -> readString(value) })
        }
    }
}
