/*
 * Describes a workflow entry by its ids, mode, name, description, parameter list and icon, and
 * converts it to and from a BamValue object. The wire keys are snake_case while the properties are
 * camelCase, so toJson and fromJson must change together when a field is renamed. The mode goes
 * through BotCommonWorkflowMode, and each parameter object goes through
 * BotCommonPluginParameter.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class BotCommonWorkflowInfo(val workflowId:String? = null, val pluginId:String? = null, val apiId:String? = null, val flowMode:BotCommonWorkflowMode? = null, val workflowName:String? = null, val desc:String? = null, val parameters:List<BotCommonPluginParameter>? = null, val pluginIcon:String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workflow_id" to workflowId.bamValueOrNull(),
        "plugin_id" to pluginId.bamValueOrNull(),
        "api_id" to apiId.bamValueOrNull(),
        "flow_mode" to flowMode.bamValueOrNull(),
        "workflow_name" to workflowName.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "parameters" to parameters.bamValueOrNull(),
        "plugin_icon" to pluginIcon.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonWorkflowInfo? {
            if (json == null) return null
            return BotCommonWorkflowInfo(
                json.fields["workflow_id"].readString(),
                json.fields["plugin_id"].readString(),
                json.fields["api_id"].readString(),
                BotCommonWorkflowMode.fromJson(json.fields["flow_mode"]),
                json.fields["workflow_name"].readString(),
                json.fields["desc"].readString(),
                json.fields["parameters"].readList { it.readObject { value -> BotCommonPluginParameter.fromJson(value) } },
                json.fields["plugin_icon"].readString()
            )
        }
    }
}
