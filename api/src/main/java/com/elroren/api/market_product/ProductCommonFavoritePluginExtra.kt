/*
 * Holds the plugin part of a favorite and converts it to and from a BamValue object. Each element
 * of tools and Tags is read through readObject and that element type's fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductCommonFavoritePluginExtra(
    val tools: List<ProductCommonPluginTool>? = null,
    val tags: List<ProductCommonProductTag>? = null,
    val briefIntro: String? = null,
) : BamJsonSerializable {
    /**
     * The keys mix case: tools is lowercase while Tags and BriefIntro start with capitals.
     * fromJson reads the same spellings, so both sides must change together.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "tools" to tools.bamValueOrNull(),
            "Tags" to tags.bamValueOrNull(),
            "BriefIntro" to briefIntro.bamValueOrNull(),
        )
    }

    companion object {
        /**
         * Null input gives null rather than an empty extra.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonFavoritePluginExtra? {
            if (json == null) return null
            return ProductCommonFavoritePluginExtra(
                tools = json.fields["tools"].readList { it.readObject { ProductCommonPluginTool.fromJson(it) } },
                tags = json.fields["Tags"].readList { it.readObject { ProductCommonProductTag.fromJson(it) } },
                briefIntro = json.fields["BriefIntro"].readString(),
            )
        }
    }
}
