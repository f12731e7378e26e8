/*
 * Converts card display settings between this data class and a BamValue object, with toJson and
 * the companion fromJson using the same five snake_case keys so each property maps to one key in
 * both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiCardInfo(
    val cardUrl: String? = null,
    val cardId: String? = null,
    val mappingRule: String? = null,
    val maxDisplayRows: String? = null,
    val cardVersion: String? = null,
) : BamJsonSerializable {
    /**
     * cardId, maxDisplayRows and cardVersion are Strings here but go through bamInt64NumberOrNull,
     * matching the readInt64 calls in fromJson; cardUrl and mappingRule use the plain value
     * helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "card_url" to bamValueOrNull(cardUrl),
        "card_id" to bamInt64NumberOrNull(cardId),
        "mapping_rule" to bamValueOrNull(mappingRule),
        "max_display_rows" to bamInt64NumberOrNull(maxDisplayRows),
        "card_version" to bamInt64NumberOrNull(cardVersion),
    )

    companion object {
        // A null object yields null rather than an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCardInfo? = json?.let {
            PublicApiCardInfo(
                cardUrl = readString(it.fields["card_url"]),
                cardId = readInt64(it.fields["card_id"]),
                mappingRule = readString(it.fields["mapping_rule"]),
                maxDisplayRows = readInt64(it.fields["max_display_rows"]),
                cardVersion = readInt64(it.fields["card_version"]),
            )
        }
    }
}
