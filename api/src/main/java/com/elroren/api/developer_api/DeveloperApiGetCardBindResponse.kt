/*
 * Holds the reply to a card binding query, with the same toJson and fromJson pairing over
 * snake_case keys as the request. code and max_display_rows are kept as Kotlin strings, yet they
 * are written with bamInt64NumberOrNull and read with readInt64. Both sides of the round trip
 * therefore have to change together. category is decoded by DeveloperApiCardCategory.fromJson from
 * the raw field value.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiGetCardBindResponse(
    val code: String? = null,
    val msg: String? = null,
    val mappingRule: String? = null,
    val cardId: String? = null,
    val maxDisplayRows: String? = null,
    val cardVersionNum: String? = null,
    val category: DeveloperApiCardCategory? = null,
    val llmTextCard: Boolean? = null,
    val pluginPresetCardSelected: Boolean? = null
) : BamJsonSerializable {
    /**
     * code and max_display_rows use bamInt64NumberOrNull instead of bamValueOrNull, so these
     * String properties go to the int64 helper. Swapping either one to bamValueOrNull would change
     * how the value is written and no longer mirror readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "mapping_rule" to bamValueOrNull(mappingRule),
            "card_id" to bamValueOrNull(cardId),
            "max_display_rows" to bamInt64NumberOrNull(maxDisplayRows),
            "card_version_num" to bamValueOrNull(cardVersionNum),
            "category" to bamValueOrNull(category),
            "llm_text_card" to bamValueOrNull(llmTextCard),
            "plugin_preset_card_selected" to bamValueOrNull(pluginPresetCardSelected)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetCardBindResponse? {
            // Null input gives a null response, so an absent nested object can be passed straight
            // through.
            if (json == null) return null
            // readInt64 supplies the String values for code and maxDisplayRows, matching the int64
            // writer in toJson. The two flags come from readBoolean.
            return DeveloperApiGetCardBindResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                mappingRule = readString(json.fields["mapping_rule"]),
                cardId = readString(json.fields["card_id"]),
                maxDisplayRows = readInt64(json.fields["max_display_rows"]),
                cardVersionNum = readString(json.fields["card_version_num"]),
                category = DeveloperApiCardCategory.fromJson(json.fields["category"]),
                llmTextCard = readBoolean(json.fields["llm_text_card"]),
                pluginPresetCardSelected = readBoolean(json.fields["plugin_preset_card_selected"])
            )
        }
    }
}
