/*
 * Holds the styles list returned by a batch style-detail request and converts it to and from a
 * BamValue object under the lowercase key "styles".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * 响应数据
 *
 * @property styles 风格信息
 */
public data class StyleBatchGetStyleDetailData(
    public val styles: List<StyleStyleDetail>? = null,
) : BamJsonSerializable {
        public override fun toJson(): BamValue.ObjectValue = bamObject("styles" to bamValueOrNull(styles))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): StyleBatchGetStyleDetailData? {
            if (json == null) {
                return null
            }
            // Each list element is unwrapped with readObject and decoded by
            // StyleStyleDetail.fromJson. A null json argument returns null earlier.
            return StyleBatchGetStyleDetailData(styles = readList(json.fields["styles"]) { value -> readObject(value) { value1 -> StyleStyleDetail.fromJson(value1) } })
        }
    }
}
