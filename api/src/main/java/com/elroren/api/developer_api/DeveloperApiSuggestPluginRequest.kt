/*
 * Maps a plugin-suggestion request between its Kotlin fields and a BamValue object with snake_case
 * keys. toJson writes all seven fields under fixed keys, and fromJson reads the same keys back, so
 * a key renamed in one direction must be renamed in the other for a value to survive a round trip.
 * Every field is nullable with a null default, so a partial request can be built.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSuggestPluginRequest(
    val spaceId: String? = null,
    val botId: String? = null,
    val botPrompts: String? = null,
    val pluginApis: List<DeveloperApiPluginApi>? = null,
    val workflowIds: List<String>? = null,
    val botName: String? = null,
    val botDescription: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "bot_prompts" to botPrompts.bamValueOrNull(),
        "plugin_apis" to pluginApis.bamValueOrNull(),
        "workflow_ids" to workflowIds.bamValueOrNull(),
        "bot_name" to botName.bamValueOrNull(),
        "bot_description" to botDescription.bamValueOrNull()
    )
    companion object {
        // A null input yields null without building a request; otherwise each field is read on its
        // own from its key.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSuggestPluginRequest? = json?.let {
            DeveloperApiSuggestPluginRequest(
                spaceId = readString(it.fields["space_id"]),
                botId = readString(it.fields["bot_id"]),
                botPrompts = readString(it.fields["bot_prompts"]),
                pluginApis = readList(it.fields["plugin_apis"]) { item -> readObject(item) { obj -> DeveloperApiPluginApi.fromJson(obj) } },
                workflowIds = readList(it.fields["workflow_ids"]) { item -> readString(item) },
                botName = readString(it.fields["bot_name"]),
                botDescription = readString(it.fields["bot_description"])
            )
        }
    }
}
