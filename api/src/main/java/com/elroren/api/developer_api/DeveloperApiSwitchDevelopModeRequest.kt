/*
 * Maps a request to switch a bot's develop mode between Kotlin fields and a BamValue object keyed
 * space_id, bot_id and target_develop_mode.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiSwitchDevelopModeRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val targetDevelopMode: DeveloperApiDevelopMode? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "target_develop_mode" to targetDevelopMode.bamValueOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSwitchDevelopModeRequest? = json?.let {
            DeveloperApiSwitchDevelopModeRequest(
                spaceId = readString(it.fields["space_id"]),
                botId = readString(it.fields["bot_id"]),
                targetDevelopMode = DeveloperApiDevelopMode.fromJson(it.fields["target_develop_mode"])
            )
        }
    }
}
