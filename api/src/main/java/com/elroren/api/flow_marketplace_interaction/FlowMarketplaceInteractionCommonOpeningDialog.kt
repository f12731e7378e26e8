/*
 * Wraps the text of an opening dialog as one optional content field, converted to and from a BAM
 * object under the key "content".
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FlowMarketplaceInteractionCommonOpeningDialog(
    val content: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonOpeningDialog? {
            if (json == null) return null
            // Past the null check, a dialog is always returned, holding whatever readString gives
            // for the "content" field.
            return FlowMarketplaceInteractionCommonOpeningDialog(
                content = json.fields["content"].readString()
            )
        }
    }
    /**
     * Writes the same single key that fromJson reads, so the two must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content)
    )
}
