/*
 * Names the space, card and card version for a card detail query, and converts them to and from a
 * BamValue object under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiQueryCardDetailRequest constructor(
        val spaceId: String? = null,
        val cardId: String? = null,
        val cardVersion: String? = null
) : BamJsonSerializable {
    /**
     * All three fields, including card_version, are written as plain strings through
     * bamValueOrNull, unlike the int64-backed user_id in DeveloperApiPublishWorkflowV2Request.
     */
    override fun toJson() = bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "card_id" to bamValueOrNull(cardId),
            "card_version" to bamValueOrNull(cardVersion)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardDetailRequest? {
            // A key missing from the object is looked up as null and passed to readString.
            val obj = json ?: return null
            return DeveloperApiQueryCardDetailRequest(
                    spaceId = obj.fields["space_id"].readString(),
                    cardId = obj.fields["card_id"].readString(),
                    cardVersion = obj.fields["card_version"].readString()
            )
        }
    }
}
