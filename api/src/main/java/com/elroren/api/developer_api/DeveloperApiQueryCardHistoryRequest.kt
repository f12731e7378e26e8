/*
 * Maps a paged card-history query to and from a BamValue object; cardId travels under the
 * snake_case key card_id, so renaming the property leaves the wire key unchanged.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * page and size are Doubles on both sides and are read with readDouble, so whole numbers such as
 * page 2 are held as 2.0.
 */
data class DeveloperApiQueryCardHistoryRequest(
    val cardId: String? = null,
    val page: Double? = null,
    val size: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "card_id" to bamValueOrNull(cardId),
            "page" to bamValueOrNull(page),
            "size" to bamValueOrNull(size),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardHistoryRequest? {
            if (json == null) return null
            return DeveloperApiQueryCardHistoryRequest(
                cardId = readString(json.fields["card_id"]),
                page = readDouble(json.fields["page"]),
                size = readDouble(json.fields["size"]),
            )
        }
    }
}
