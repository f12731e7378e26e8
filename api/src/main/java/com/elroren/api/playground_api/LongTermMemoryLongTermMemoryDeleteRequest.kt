/*
 * Models a long-term memory delete request as nullable fields and converts it to and from a
 * BamValue object tree. toJson writes each property under its snake_case key through
 * bamValueOrNull. The companion fromJson reads those same keys back with the read helpers, so both
 * key sets must stay identical for a value to survive a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

data class LongTermMemoryLongTermMemoryDeleteRequest ( // bot_id
    val botId: String? = null, // connector_id
    val connectorId: String? = null, // biz_ids
    val bizIds: List<String>? = null, // time_capsule_item_type
    val timeCapsuleItemType: Double? = null, // iids
    val iids: List<String>? = null, // memory_meta_type_map
    val memoryMetaTypeMap: Map<String, BamValue>? = null, ) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return `bamObject`("bot_id" to `bamValueOrNull`(botId), "connector_id" to
                `bamValueOrNull`(connectorId), "biz_ids" to `bamValueOrNull`(bizIds),
                "time_capsule_item_type" to `bamValueOrNull`(timeCapsuleItemType), "iids" to
                `bamValueOrNull`(iids), "memory_meta_type_map" to `bamValueOrNull`(memoryMetaTypeMap))
    }

    companion object {
        /**
         * A null object gives null; otherwise a request is built from whatever each reader returns
         * for its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): LongTermMemoryLongTermMemoryDeleteRequest? {
            if (json == null) {
                return null
            }
            // Arguments are positional and must keep the constructor's order, since botId and
            // connectorId are both Strings and a swap would still compile; biz_ids and iids are
            // read element by element with readString.
            return LongTermMemoryLongTermMemoryDeleteRequest(
                `readString`(json.fields["bot_id"]),
                `readString`(json.fields["connector_id"]),
                `readList`(json.fields["biz_ids"]) { `readString`(it) },
                `readDouble`(json.fields["time_capsule_item_type"]),
                `readList`(json.fields["iids"]) { `readString`(it) },
                `readJsonObject`(json.fields["memory_meta_type_map"]))
        }
    }
}
