/*
 * Holds the list of plugin cards inside a get-plugin-cards response and maps it to and from the
 * "plugin_cards" JSON key.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetPluginCardsData(
    val pluginCards: List<DeveloperApiPluginCards>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_cards" to bamValueOrNull(pluginCards)
        )
    }

    companion object {
        /**
         * A null object yields null. Otherwise each list item goes through readObject and is then
         * built by DeveloperApiPluginCards.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginCardsData? {
            json ?: return null
            return DeveloperApiGetPluginCardsData(
                pluginCards = readList(json.fields["plugin_cards"]) { item ->
                    readObject(item) { obj -> DeveloperApiPluginCards.fromJson(obj) }
                }
            )
        }
    }

}
