/*
 * Holds the payload for publishing a draft bot and converts it to and from a BamValue object.
 * toJson writes each of the sixteen properties under a fixed key, and the companion fromJson reads
 * the same keys back, so the key strings in both methods must stay in step for a value to survive
 * a round trip. Nested types such as work info, agents, tag info and market config are passed to
 * bamValueOrNull on the way out and decoded through their own fromJson methods on the way in.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a request can be built with only the fields
 * a caller sets. connectorList and connectors hold raw BamValue maps rather than typed objects.
 */
data class DeveloperApiPublishDraftBotRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val workInfo: DeveloperApiWorkInfo? = null,
    val connectorList: Map<String, BamValue>? = null,
    val connectors: Map<String, BamValue>? = null,
    val botMode: DeveloperApiBotMode? = null,
    val agents: List<DeveloperApiAgentInfo>? = null,
    val canvasData: String? = null,
    val botTagInfo: List<DeveloperApiBotTagInfo>? = null,
    val submitBotMarketConfig: DeveloperApiSubmitBotMarketConfig? = null,
    val publishId: String? = null,
    val commitVersion: String? = null,
    val publishType: DeveloperApiPublishType? = null,
    val prePublishExt: String? = null,
    val historyInfo: String? = null,
    val notRemindCostOwner: Boolean? = null
) : BamJsonSerializable {
    /**
     * Keys are snake_case except botMode, which is written in camelCase; fromJson reads that same
     * botMode key.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
        "bot_id" to bamValueOrNull(botId),
        "work_info" to bamValueOrNull(workInfo),
        "connector_list" to bamValueOrNull(connectorList),
        "connectors" to bamValueOrNull(connectors),
        "botMode" to bamValueOrNull(botMode),
        "agents" to bamValueOrNull(agents),
        "canvas_data" to bamValueOrNull(canvasData),
        "bot_tag_info" to bamValueOrNull(botTagInfo),
        "submit_bot_market_config" to bamValueOrNull(submitBotMarketConfig),
        "publish_id" to bamValueOrNull(publishId),
        "commit_version" to bamValueOrNull(commitVersion),
        "publish_type" to bamValueOrNull(publishType),
        "pre_publish_ext" to bamValueOrNull(prePublishExt),
        "history_info" to bamValueOrNull(historyInfo),
        "not_remind_cost_owner" to bamValueOrNull(notRemindCostOwner),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishDraftBotRequest? {
            // A null object yields a null request, not one with all fields null.
            if (json == null) return null
            // Most fields go through a reader matching their type. botMode and publishType instead
            // hand the raw field to their own fromJson. List fields decode each item as an object
            // with the element type's fromJson.
            return DeveloperApiPublishDraftBotRequest(
                spaceId = json.fields["space_id"].readString(),
                botId = json.fields["bot_id"].readString(),
                workInfo = json.fields["work_info"].readObject { value -> DeveloperApiWorkInfo.fromJson(value) },
                connectorList = json.fields["connector_list"].readJsonObject(),
                connectors = json.fields["connectors"].readJsonObject(),
                botMode = DeveloperApiBotMode.fromJson(json.fields["botMode"]),
                agents = json.fields["agents"].readList { item -> item.readObject { value -> DeveloperApiAgentInfo.fromJson(value) } },
                canvasData = json.fields["canvas_data"].readString(),
                botTagInfo = json.fields["bot_tag_info"].readList { item -> item.readObject { value -> DeveloperApiBotTagInfo.fromJson(value) } },
                submitBotMarketConfig = json.fields["submit_bot_market_config"].readObject { value -> DeveloperApiSubmitBotMarketConfig.fromJson(value) },
                publishId = json.fields["publish_id"].readString(),
                commitVersion = json.fields["commit_version"].readString(),
                publishType = DeveloperApiPublishType.fromJson(json.fields["publish_type"]),
                prePublishExt = json.fields["pre_publish_ext"].readString(),
                historyInfo = json.fields["history_info"].readString(),
                notRemindCostOwner = json.fields["not_remind_cost_owner"].readBoolean(),
            )
        }
    }
}
