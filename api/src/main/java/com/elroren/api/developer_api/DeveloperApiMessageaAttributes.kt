/*
 * Wraps a single card_status map of raw BamValue entries and converts it to and from a BamValue
 * object under that one key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

    data class DeveloperApiMessageaAttributes(
        val cardStatus: Map<String, BamValue>? = null,
    ) : BamJsonSerializable {
        override fun toJson(): BamValue.ObjectValue = bamObject(
            "card_status" to bamValueOrNull(cardStatus),
        )

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMessageaAttributes? {
                if (json == null) return null
                return DeveloperApiMessageaAttributes(
                    cardStatus = readJsonObject(json.fields["card_status"]),
                )
            }
        }
    }
