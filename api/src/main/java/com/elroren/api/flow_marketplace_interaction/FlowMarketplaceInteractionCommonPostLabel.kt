/*
 * Holds a label attached to a post, with its id, name and icon, and converts it to and from a BAM
 * object using the keys label_id, label_name and label_icon.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FlowMarketplaceInteractionCommonPostLabel(
    val labelId: String? = null,
    val labelName: String? = null,
    val labelIcon: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonPostLabel? {
            if (json == null) return null
            // A null object gives null; otherwise a label is always built, with each property
            // drawn from its own key.
            return FlowMarketplaceInteractionCommonPostLabel(
                labelId = json.fields["label_id"].readInt64(),
                labelName = json.fields["label_name"].readString(),
                labelIcon = json.fields["label_icon"].readString()
            )
        }
    }
    /**
     * Key names mirror those in fromJson, so renaming one side alone breaks reading.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label_id" to bamInt64NumberOrNull(labelId),
        "label_name" to bamValueOrNull(labelName),
        "label_icon" to bamValueOrNull(labelIcon)
    )
}
