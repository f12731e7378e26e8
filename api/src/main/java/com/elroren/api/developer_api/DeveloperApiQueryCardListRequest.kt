/*
 * Holds the query parameters for a paged card-list request and converts them to and from the Bam
 * JSON object model. toJson writes each property under a snake_case key, and the companion's
 * fromJson reads the same keys back, handing category and status to their enum decoders, so the
 * key names in both methods must stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiQueryCardListRequest(
    val page: Double? = null,
    val size: Double? = null,
    val spaceId: String? = null,
    val category: DeveloperApiCardCategory? = null,
    val bindCardId: String? = null,
    val status: DeveloperApiQueryCardStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page" to page.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "space_id" to spaceId.bamValueOrNull(),
        "category" to category.bamValueOrNull(),
        "bind_card_id" to bindCardId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardListRequest? {
            // A null object yields a null request, not a request whose fields are all null.
            json ?: return null
            // Each key is looked up on its own in json.fields, so an absent key hands null to its
            // reader and leaves the other properties unaffected.
            return DeveloperApiQueryCardListRequest(
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
                spaceId = readString(json.fields["space_id"]),
                category = DeveloperApiCardCategory.fromJson(json.fields["category"]),
                bindCardId = readString(json.fields["bind_card_id"]),
                status = DeveloperApiQueryCardStatus.fromJson(json.fields["status"]),
            )
        }
    }
}
