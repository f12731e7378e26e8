/*
 * Converts plugin details, including nested tool and tag lists, between Kotlin and a BamValue
 * object. toJson hands whole lists to bamValueOrNull, while fromJson rebuilds each list element
 * through readObject and the element type's own fromJson. ProductPluginTool and
 * ProductCommonProductTag therefore have to stay readable by their factories for a round trip to
 * work.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductPluginInfo(
    val official: Boolean? = null,
    val tools: List<ProductPluginTool>? = null,
    val materialID: String? = null,
    val tags: List<ProductCommonProductTag>? = null,
    val briefIntro: String? = null
) : BamJsonSerializable {
    /**
     * MaterialID is the only property written with bamInt64NumberOrNull, although it is a String
     * here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Official" to bamValueOrNull(official),
        "Tools" to bamValueOrNull(tools),
        "MaterialID" to bamInt64NumberOrNull(materialID),
        "Tags" to bamValueOrNull(tags),
        "BriefIntro" to bamValueOrNull(briefIntro)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductPluginInfo? {
            if (json == null) return null
            // Each Tools and Tags element is passed to readObject, which hands it to the nested
            // type's fromJson.
            return ProductPluginInfo(
                official = readBoolean(json.fields["Official"]),
                tools = readList(json.fields["Tools"]) { value ->
                    readObject(value) { ProductPluginTool.fromJson(it) }
                },
                materialID = readInt64(json.fields["MaterialID"]),
                tags = readList(json.fields["Tags"]) { value ->
                    readObject(value) { ProductCommonProductTag.fromJson(it) }
                },
                briefIntro = readString(json.fields["BriefIntro"])
            )
        }
    }
}
