/*
 * Maps one page of an image deck to and from a BamValue object; toJson writes and fromJson reads
 * the same three snake_case keys, so a key renamed on one side must be renamed on the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ExpertAgentImagePPTPage(
    val pageIndex: Double? = null,
    val imageUrl: String? = null,
    val exportImageUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_index" to pageIndex.bamValueOrNull(),
        "image_url" to imageUrl.bamValueOrNull(),
        "export_image_url" to exportImageUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentImagePPTPage? {
            if (json == null) return null
            return ExpertAgentImagePPTPage(
                pageIndex = json.fields["page_index"].readDouble(),
                imageUrl = json.fields["image_url"].readString(),
                exportImageUrl = json.fields["export_image_url"].readString(),
            )
        }
    }
}
