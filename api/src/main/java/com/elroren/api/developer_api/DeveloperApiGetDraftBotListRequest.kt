/*
 * Holds the filter, sort and paging options of a draft bot list query and converts them to and
 * from a BamValue object keyed by snake_case names. toJson writes each property under its key, and
 * the companion fromJson reads the same keys back into the matching properties. The two key sets
 * must stay in step when a field is added or renamed.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a request can be built with only the options
 * it needs. pageIndex and pageSize are Double rather than integer types.
 */
data class DeveloperApiGetDraftBotListRequest(
    val spaceId: String? = null,
    val botName: String? = null,
    val orderBy: DeveloperApiOrderBy? = null,
    val publishPlatform: List<String>? = null,
    val teamBotType: DeveloperApiListBotDraftType? = null,
    val scopeType: DeveloperApiScopeType? = null,
    val pageIndex: Double? = null,
    val pageSize: Double? = null,
    val isPublish: DeveloperApiPublishStatus? = null,
    val cursorId: String? = null,
    val isFav: Boolean? = null,
    val draftBotStatusList: List<DeveloperApiDraftBotStatus>? = null,
    val recentlyOpen: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_name" to botName.bamValueOrNull(),
        "order_by" to orderBy.bamValueOrNull(),
        "publish_platform" to publishPlatform.bamValueOrNull(),
        "team_bot_type" to teamBotType.bamValueOrNull(),
        "scope_type" to scopeType.bamValueOrNull(),
        "page_index" to pageIndex.bamValueOrNull(),
        "page_size" to pageSize.bamValueOrNull(),
        "is_publish" to isPublish.bamValueOrNull(),
        "cursor_id" to cursorId.bamValueOrNull(),
        "is_fav" to isFav.bamValueOrNull(),
        "draft_bot_status_list" to draftBotStatusList.bamValueOrNull(),
        "recently_open" to recentlyOpen.bamValueOrNull(),
    )

    companion object {
        // Returns null only when the whole object is null. Otherwise each key goes to its reader,
        // or to the nested type's own fromJson for enum-like fields, and that call decides the
        // property's value.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetDraftBotListRequest? {
            if (json == null) return null
            // Lists are read element by element. publish_platform keeps each entry as a string,
            // while each draft_bot_status_list element goes through
            // DeveloperApiDraftBotStatus.fromJson.
            return DeveloperApiGetDraftBotListRequest(
                spaceId = json.fields["space_id"].readString(),
                botName = json.fields["bot_name"].readString(),
                orderBy = DeveloperApiOrderBy.fromJson(json.fields["order_by"]),
                publishPlatform = json.fields["publish_platform"].readList { it.readString() },
                teamBotType = DeveloperApiListBotDraftType.fromJson(json.fields["team_bot_type"]),
                scopeType = DeveloperApiScopeType.fromJson(json.fields["scope_type"]),
                pageIndex = json.fields["page_index"].readDouble(),
                pageSize = json.fields["page_size"].readDouble(),
                isPublish = DeveloperApiPublishStatus.fromJson(json.fields["is_publish"]),
                cursorId = json.fields["cursor_id"].readString(),
                isFav = json.fields["is_fav"].readBoolean(),
                draftBotStatusList = json.fields["draft_bot_status_list"].readList { DeveloperApiDraftBotStatus.fromJson(it) },
                recentlyOpen = json.fields["recently_open"].readBoolean(),
            )
        }
    }
}
