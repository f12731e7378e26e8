/*
 * Converts a playground plugin API record to and from a BamValue object, storing each camelCase
 * property under a snake_case key. Every property is nullable with a null default, so a record can
 * be built or parsed with any subset of fields. Nested values are handed to the parameter and
 * workflow-mode types, which do their own conversion.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * When adding a property, add its key to both toJson and fromJson with the same spelling, or the
 * value will be written but not read back, or the reverse.
 */
data class PlaygroundPluginApi(
    val name: String? = null,
    val desc: String? = null,
    val parameters: List<PlaygroundParameter>? = null,
    val pluginId: String? = null,
    val pluginName: String? = null,
    val pluginNameForModel: String? = null,
    val workflowId: String? = null,
    val idempotentId: String? = null,
    val apiId: String? = null,
    val recordId: String? = null,
    val flowMode: PlaygroundWorkflowMode? = null,
    val pluginIcon: String? = null,
    val projectId: String? = null,
) : BamJsonSerializable {
    /**
     * Each field is written under the same key that fromJson reads, for example pluginNameForModel
     * under "plugin_name_for_model".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "parameters" to parameters.bamValueOrNull(),
        "plugin_id" to pluginId.bamValueOrNull(),
        "plugin_name" to pluginName.bamValueOrNull(),
        "plugin_name_for_model" to pluginNameForModel.bamValueOrNull(),
        "workflow_id" to workflowId.bamValueOrNull(),
        "idempotent_id" to idempotentId.bamValueOrNull(),
        "api_id" to apiId.bamValueOrNull(),
        "record_id" to recordId.bamValueOrNull(),
        "flow_mode" to flowMode.bamValueOrNull(),
        "plugin_icon" to pluginIcon.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
    )

        companion object {
            fun fromJson(json: BamValue.ObjectValue?): PlaygroundPluginApi? {
                // A null object gives a null result rather than an instance with every field
                // empty.
                json ?: return null
                // The parameters list converts each element through readObject and then
                // PlaygroundParameter.fromJson. The flow_mode value is passed to
                // PlaygroundWorkflowMode.fromJson unchanged.
                return PlaygroundPluginApi(
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                    parameters = json.fields["parameters"].readList { it.readObject { PlaygroundParameter.fromJson(it) } },
                pluginId = json.fields["plugin_id"].readString(),
                pluginName = json.fields["plugin_name"].readString(),
                pluginNameForModel = json.fields["plugin_name_for_model"].readString(),
                workflowId = json.fields["workflow_id"].readString(),
                idempotentId = json.fields["idempotent_id"].readString(),
                apiId = json.fields["api_id"].readString(),
                recordId = json.fields["record_id"].readString(),
                    flowMode = PlaygroundWorkflowMode.fromJson(json.fields["flow_mode"]),
                pluginIcon = json.fields["plugin_icon"].readString(),
                projectId = json.fields["project_id"].readString(),
                )
            }

        }

}
