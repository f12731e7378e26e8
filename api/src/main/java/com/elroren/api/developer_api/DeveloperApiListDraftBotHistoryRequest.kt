/*
 * Maps a paging request for draft bot history to and from a BamValue object, one snake_case key
 * per property; toJson and fromJson use the same six keys, so fromJson can read back what toJson
 * writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so callers can set any subset of them.
 */
data class DeveloperApiListDraftBotHistoryRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
    val historyType: DeveloperApiHistoryType? = null,
    val connectorId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "page_index" to bamValueOrNull(pageIndex),
        "page_size" to bamValueOrNull(pageSize),
        "history_type" to bamValueOrNull(historyType),
        "connector_id" to bamValueOrNull(connectorId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListDraftBotHistoryRequest? {
            // A null object gives a null request; any other object yields an instance, with each
            // property read on its own from its key.
            json ?: return null
            return DeveloperApiListDraftBotHistoryRequest(
                spaceId = readString(json.fields["space_id"]),
                botId = readString(json.fields["bot_id"]),
                pageIndex = readDouble(json.fields["page_index"]),
                pageSize = readDouble(json.fields["page_size"]),
                historyType = DeveloperApiHistoryType.fromJson(json.fields["history_type"]),
                connectorId = readString(json.fields["connector_id"])
            )
        }
    }
}
