/*
 * Wraps a single card detail object under the card_detail key and leaves the parsing of the card
 * itself to DeveloperApiCozeCardInfo.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiQueryCardDetailData constructor(
        val cardDetail: DeveloperApiCozeCardInfo? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
            "card_detail" to bamValueOrNull(cardDetail)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiQueryCardDetailData? {
            // A null input gives a null result, not an instance with empty fields.
            val obj = json ?: return null
            return DeveloperApiQueryCardDetailData(
                    cardDetail = obj.fields["card_detail"].readObject { DeveloperApiCozeCardInfo.fromJson(it) }
            )
        }
    }
}
