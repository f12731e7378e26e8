/*
 * Maps a bot ID and a trigger-enabled action to and from a BamValue object under the keys "bot_id"
 * and "action"; toJson and fromJson must keep using the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiUpdateHomeTriggerConfigRequest(
    val botId: String? = null,
    val action: DeveloperApiTriggerEnabled? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "action" to bamValueOrNull(action),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateHomeTriggerConfigRequest? {
            // A null object gives a null request, not a request whose fields are all null.
            if (json == null) return null
            return DeveloperApiUpdateHomeTriggerConfigRequest(
                botId = readString(json.fields["bot_id"]),
                action = DeveloperApiTriggerEnabled.fromJson(json.fields["action"]),
            )
        }
    }
}
