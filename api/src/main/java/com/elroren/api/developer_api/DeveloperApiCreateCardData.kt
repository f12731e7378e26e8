/*
 * Holds the card and draft card identifiers found inside a create-card response, and converts them
 * to and from an object value with snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCreateCardData(
    val cardId: String? = null,
    val draftCardId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones fromJson reads, or values will not survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "card_id" to cardId.bamValueOrNull(),
        "draft_card_id" to draftCardId.bamValueOrNull(),
    )

    companion object {
        // A null object yields null, not an instance with empty fields.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateCardData? = json?.let {
            DeveloperApiCreateCardData(
                cardId = it.fields["card_id"].readString(),
                draftCardId = it.fields["draft_card_id"].readString(),
            )
        }
    }
}
