/*
 * Models a request naming a bot, a connector and a numeric item type, and converts it to and from
 * a generic JSON object value under the keys bot_id, connector_id and time_capsule_item_type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class LongTermMemoryLongTermMemoryClearAllRequest(
    val botId: String? = null,
    val connectorId: String? = null,
    val timeCapsuleItemType: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to botId.bamValueOrNull(),
        "connector_id" to connectorId.bamValueOrNull(),
        "time_capsule_item_type" to timeCapsuleItemType.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryClearAllRequest? =
            json?.let {
                LongTermMemoryLongTermMemoryClearAllRequest(
                    botId = it.fields["bot_id"].readString(),
                    connectorId = it.fields["connector_id"].readString(),
                    timeCapsuleItemType = it.fields["time_capsule_item_type"].readDouble(),
                )
            }
    }
}
