/*
 * Bundles a bot's version info and option data as two nested objects, each converted to and from
 * its own key of a BamValue object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundGetBotVersionInfoData(val botVersionInfo: PlaygroundBotVersionInfo? = null, val botOptionData: PlaygroundBotOptionData? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetBotVersionInfoData? {
            if (json == null) return null
            // Each nested object goes through readObject with its own type's fromJson. Both
            // properties default to null, so an instance built with no arguments is valid.
            return PlaygroundGetBotVersionInfoData(
                botVersionInfo = readObject(json.fields["bot_version_info"]) { value -> PlaygroundBotVersionInfo.fromJson(value) },
                botOptionData = readObject(json.fields["bot_option_data"]) { value -> PlaygroundBotOptionData.fromJson(value) }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "bot_version_info" to botVersionInfo.bamValueOrNull(),
            "bot_option_data" to botOptionData.bamValueOrNull()
        )
    }
}
