/*
 * Builds the query for listing bots and converts it to and from a BamValue object. The filters are
 * creator, recommend flag, explicit ids, types, name, status, ordering and list mode, plus paging.
 * toJson and fromJson mirror each other key for key. Enum-typed fields delegate to their own
 * types' serialisation.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetBotListRequest(
    val creatorId: String? = null,
    val recommend: Boolean? = null,
    val botIds: List<String>? = null,
    val botTypes: List<DeveloperApiBotType>? = null,
    val botName: String? = null,
    val pageIndex: String? = null,
    val pageSize: String? = null,
    val botStatus: DeveloperApiBotStatus? = null,
    val orderBy: DeveloperApiOrderBy? = null,
    val getBotListMode: DeveloperApiGetBotListMode? = null,
) : BamJsonSerializable {
    /**
     * page_index and page_size are Strings here, so they go through bamInt64NumberOrNull. Every
     * other field, including the lists and enums, goes to bamValueOrNull unchanged. The mode key
     * is spelled GetBotListMode rather than in snake case, and it must match the key used in
     * fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "creator_id" to bamValueOrNull(creatorId),
        "recommend" to bamValueOrNull(recommend),
        "bot_ids" to bamValueOrNull(botIds),
        "bot_types" to bamValueOrNull(botTypes),
        "bot_name" to bamValueOrNull(botName),
        "page_index" to bamInt64NumberOrNull(pageIndex),
        "page_size" to bamInt64NumberOrNull(pageSize),
        "bot_status" to bamValueOrNull(botStatus),
        "order_by" to bamValueOrNull(orderBy),
        "GetBotListMode" to bamValueOrNull(getBotListMode),
    )

    companion object {
        // Each enum field is decoded by its own type's fromJson. Each list element is decoded by
        // the lambda passed to readList, so bot_types entries go through
        // DeveloperApiBotType.fromJson one by one.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetBotListRequest? {
            val obj = json ?: return null
            return DeveloperApiGetBotListRequest(
                creatorId = readString(obj.fields["creator_id"]),
                recommend = readBoolean(obj.fields["recommend"]),
                botIds = readList(obj.fields["bot_ids"]) { item -> readString(item) },
                botTypes = readList(obj.fields["bot_types"]) { item -> DeveloperApiBotType.fromJson(item) },
                botName = readString(obj.fields["bot_name"]),
                pageIndex = readInt64(obj.fields["page_index"]),
                pageSize = readInt64(obj.fields["page_size"]),
                botStatus = DeveloperApiBotStatus.fromJson(obj.fields["bot_status"]),
                orderBy = DeveloperApiOrderBy.fromJson(obj.fields["order_by"]),
                getBotListMode = DeveloperApiGetBotListMode.fromJson(obj.fields["GetBotListMode"]),
            )
        }
    }
}
