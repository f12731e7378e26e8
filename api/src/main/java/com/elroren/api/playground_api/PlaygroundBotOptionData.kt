/*
 * Holds the detail maps and shortcut command list for playground bot options, and converts them to
 * and from a BAM object under snake_case keys. toJson and fromJson use the same seven keys. The
 * maps stay as raw BamValue entries, while shortcut commands are parsed into their own type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundBotOptionData(
    val modelDetailMap: Map<String, BamValue>? = null,
    val pluginDetailMap: Map<String, BamValue>? = null,
    val pluginApiDetailMap: Map<String, BamValue>? = null,
    val workflowDetailMap: Map<String, BamValue>? = null,
    val knowledgeDetailMap: Map<String, BamValue>? = null,
    val shortcutCommandList: List<ShortcutCommandShortcutCommand>? = null,
    val volcanoDatasetServiceDetailMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * Writes all seven keys on each call, and null properties also go through bamValueOrNull, so
     * how an absent value appears depends on that helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_detail_map" to modelDetailMap.bamValueOrNull(),
        "plugin_detail_map" to pluginDetailMap.bamValueOrNull(),
        "plugin_api_detail_map" to pluginApiDetailMap.bamValueOrNull(),
        "workflow_detail_map" to workflowDetailMap.bamValueOrNull(),
        "knowledge_detail_map" to knowledgeDetailMap.bamValueOrNull(),
        "shortcut_command_list" to shortcutCommandList.bamValueOrNull(),
        "volcano_dataset_service_detail_map" to volcanoDatasetServiceDetailMap.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotOptionData? {
            // A null object yields null, not an options value with every field empty.
            if (json == null) return null

            // Shortcut commands are read as a list, each element read as an object and passed to
            // ShortcutCommandShortcutCommand.fromJson; every other key is read as a plain map.
            return PlaygroundBotOptionData(
                modelDetailMap = json.fields["model_detail_map"].readJsonObject(),
                pluginDetailMap = json.fields["plugin_detail_map"].readJsonObject(),
                pluginApiDetailMap = json.fields["plugin_api_detail_map"].readJsonObject(),
                workflowDetailMap = json.fields["workflow_detail_map"].readJsonObject(),
                knowledgeDetailMap = json.fields["knowledge_detail_map"].readJsonObject(),
                shortcutCommandList = json.fields["shortcut_command_list"].readList { it.readObject { ShortcutCommandShortcutCommand.fromJson(it) } },
                volcanoDatasetServiceDetailMap = json.fields["volcano_dataset_service_detail_map"].readJsonObject(),
            )
        }
    }
}
