/*
 * Converts a released workflow record to and from a BamValue JSON object, using one snake_case key
 * per constructor property. toJson writes each property with bamValueOrNull, except the two
 * timestamps, which use bamInt64NumberOrNull. fromJson reads the same keys back and hands the
 * nested sub-workflow entries and the creator to those classes' own fromJson methods. The key
 * strings in both methods must match, or a round trip loses the field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an instance can be built from any subset of fields.
 */
data class DeveloperApiReleasedWorkflow(
    val pluginId: String? = null,
    val workflowId: String? = null,
    val spaceId: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val icon: String? = null,
    val inputs: String? = null,
    val outputs: String? = null,
    val endType: Double? = null,
    val type: Double? = null,
    val subWorkflowList: List<DeveloperApiSubWorkflow>? = null,
    val version: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val creator: DeveloperApiCreator? = null,
) : BamJsonSerializable {

    /**
     * createTime and updateTime are Strings in Kotlin but are written as int64 numbers. The JSON
     * therefore carries a number, while the String keeps the full 64-bit value.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_id" to pluginId.bamValueOrNull(),
            "workflow_id" to workflowId.bamValueOrNull(),
            "space_id" to spaceId.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "desc" to desc.bamValueOrNull(),
            "icon" to icon.bamValueOrNull(),
            "inputs" to inputs.bamValueOrNull(),
            "outputs" to outputs.bamValueOrNull(),
            "end_type" to endType.bamValueOrNull(),
            "type" to type.bamValueOrNull(),
            "sub_workflow_list" to subWorkflowList.bamValueOrNull(),
            "version" to version.bamValueOrNull(),
            "create_time" to createTime.bamInt64NumberOrNull(),
            "update_time" to updateTime.bamInt64NumberOrNull(),
            "creator" to creator.bamValueOrNull()
        )
    }

    companion object {
        /**
         * A null input returns null. Otherwise the object is built from the keys that toJson
         * writes. The time keys go through readInt64 into String fields, which mirrors toJson, and
         * end_type and type are read as doubles.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiReleasedWorkflow? {
            if (json == null) return null
            // Each sub_workflow_list entry is unwrapped with readObject and parsed by
            // DeveloperApiSubWorkflow.fromJson, and creator is parsed by
            // DeveloperApiCreator.fromJson. A change to the keys in those classes therefore
            // changes what is read here.
            return DeveloperApiReleasedWorkflow(
                pluginId = json.fields["plugin_id"].readString(),
                workflowId = json.fields["workflow_id"].readString(),
                spaceId = json.fields["space_id"].readString(),
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                icon = json.fields["icon"].readString(),
                inputs = json.fields["inputs"].readString(),
                outputs = json.fields["outputs"].readString(),
                endType = json.fields["end_type"].readDouble(),
                type = json.fields["type"].readDouble(),
                subWorkflowList = json.fields["sub_workflow_list"].readList { it.readObject { item -> DeveloperApiSubWorkflow.fromJson(item) } },
                version = json.fields["version"].readString(),
                createTime = json.fields["create_time"].readInt64(),
                updateTime = json.fields["update_time"].readInt64(),
                creator = json.fields["creator"].readObject { item -> DeveloperApiCreator.fromJson(item) }
            )
        }
    }
}
