/*
 * Holds the card_id and version_num pair returned after a card metadata publish, and converts it
 * to and from a BamValue object using the same snake_case keys in both directions.
 * DeveloperApiCardMetaPublishResponse nests it under its data key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Data object for card metadata publish response.
 */
public data class DeveloperApiCardMetaPublishData(
    val cardId: String? = null,
    val versionNum: String? = null,
) : BamJsonSerializable {
    /**
     * Each field is handed to bamObject under its snake_case key, and those key strings must match
     * the ones read in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "card_id" to cardId.bamValueOrNull(),
            "version_num" to versionNum.bamValueOrNull(),
        )

    public companion object {
        /**
         * Parses a JSON object; returns null for null input.
         */
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCardMetaPublishData? {
            if (json == null) return null
            return DeveloperApiCardMetaPublishData(
                cardId = readString(json.fields["card_id"]),
                versionNum = readString(json.fields["version_num"]),
            )
        }
    }
}
