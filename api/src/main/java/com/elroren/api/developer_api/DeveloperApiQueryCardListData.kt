/*
 * Maps one page of card-list results to and from a BamValue object: card_list holds the cards, and
 * total is a count kept as a String through the Int64 helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiQueryCardListData(
    val cardList: List<DeveloperApiCozeCardInfo>? = null,
    val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "card_list" to bamValueOrNull(cardList),
            "total" to bamInt64NumberOrNull(total),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardListData? {
            if (json == null) return null
            // Each card_list element is unwrapped as an object and decoded by
            // DeveloperApiCozeCardInfo.fromJson inside the readList lambda.
            return DeveloperApiQueryCardListData(
                cardList = readList(json.fields["card_list"]) { readObject(it) { DeveloperApiCozeCardInfo.fromJson(it) } },
                total = readInt64(json.fields["total"]),
            )
        }
    }
}
