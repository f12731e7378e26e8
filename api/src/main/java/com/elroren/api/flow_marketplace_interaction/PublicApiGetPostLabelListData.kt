/*
 * Wraps the list of post labels carried in a label list reply and converts it to and from a
 * BamValue object under the key post_label_list.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetPostLabelListData(
    /** 标签列表 */
    val postLabelList: List<FlowMarketplaceInteractionCommonPostLabel>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "post_label_list" to bamValueOrNull(postLabelList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetPostLabelListData? {
            if (json == null) return null
            return com.elroren.api.flow_marketplace_interaction.PublicApiGetPostLabelListData(
                postLabelList = readList(json.fields["post_label_list"]) { readObject(it) { FlowMarketplaceInteractionCommonPostLabel.fromJson(it) } },
            )
        }
    }
}
