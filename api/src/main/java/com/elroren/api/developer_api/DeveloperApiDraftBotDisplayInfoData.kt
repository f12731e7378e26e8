/*
 * Wraps one tab_display_info object for a draft bot, and hands that nested value to
 * DeveloperApiTabDisplayItems in both toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class DeveloperApiDraftBotDisplayInfoData(
    val tabDisplayInfo: DeveloperApiTabDisplayItems? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tab_display_info" to bamValueOrNull(tabDisplayInfo)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDraftBotDisplayInfoData? {
            // A null object yields null rather than an instance whose fields are all empty.
            if (json == null)
                return null
            return DeveloperApiDraftBotDisplayInfoData(
                tabDisplayInfo = readObject(json.fields["tab_display_info"]) { DeveloperApiTabDisplayItems.fromJson(it) }
            )
        }
    }
}
