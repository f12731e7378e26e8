/*
 * Holds a bot update request as five optional fields, four strings and one Boolean, and converts
 * it to and from a BamValue object keyed by the snake_case field names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiUpdateBotRequest(val botId: kotlin.String? = null, val name: kotlin.String? = null, val descriptionForHuman: kotlin.String? = null, val iconUri: kotlin.String? = null, val delete: kotlin.Boolean? = null) : BamJsonSerializable {
    /**
     * Each key written here must equal the one fromJson reads, or a value written by toJson comes
     * back as whatever its reader gives for null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("bot_id" to bamValueOrNull(botId), "name" to bamValueOrNull(name), "description_for_human" to bamValueOrNull(descriptionForHuman), "icon_uri" to bamValueOrNull(iconUri), "delete" to bamValueOrNull(delete))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateBotRequest? = json?.let { DeveloperApiUpdateBotRequest(botId = it.fields["bot_id"].readString(), name = it.fields["name"].readString(), descriptionForHuman = it.fields["description_for_human"].readString(), iconUri = it.fields["icon_uri"].readString(), delete = it.fields["delete"].readBoolean()) }
    }
}
