/*
 * Maps an async task record between a BamValue JSON object and a data class. The record holds
 * three lists of PlaygroundTransferResourceInfo, keyed plugin, workflow and knowledge, plus a
 * nested task-info object. fromJson reads the four snake_case keys and toJson writes the same four
 * back, so renaming a key needs the same change on both sides.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundMigBotSpaceAsyncTaskVO(
    val transferResourcePluginList: List<PlaygroundTransferResourceInfo>? = null,
    val transferResourceWorkflowList: List<PlaygroundTransferResourceInfo>? = null,
    val transferResourceKnowledgeList: List<PlaygroundTransferResourceInfo>? = null,
    val taskInfo: PlaygroundMigBotSpaceTaskInfoVo? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMigBotSpaceAsyncTaskVO? {
            // A null object yields null rather than an empty record.
            if (json == null) return null
            // Each list is read with readList, and every element is parsed by readObject with
            // PlaygroundTransferResourceInfo::fromJson. The three lists differ only in their key.
            return PlaygroundMigBotSpaceAsyncTaskVO(
                transferResourcePluginList = json.fields["transfer_resource_plugin_list"].readList { it.readObject(PlaygroundTransferResourceInfo::fromJson) },
                transferResourceWorkflowList = json.fields["transfer_resource_workflow_list"].readList { it.readObject(PlaygroundTransferResourceInfo::fromJson) },
                transferResourceKnowledgeList = json.fields["transfer_resource_knowledge_list"].readList { it.readObject(PlaygroundTransferResourceInfo::fromJson) },
                taskInfo = json.fields["task_info"].readObject(PlaygroundMigBotSpaceTaskInfoVo::fromJson),
            )
        }
    }

    /**
     * Passes all four keys to bamObject on each call, giving each list or nested object to
     * bamValueOrNull as it stands.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "transfer_resource_plugin_list" to bamValueOrNull(transferResourcePluginList),
            "transfer_resource_workflow_list" to bamValueOrNull(transferResourceWorkflowList),
            "transfer_resource_knowledge_list" to bamValueOrNull(transferResourceKnowledgeList),
            "task_info" to bamValueOrNull(taskInfo),
        )
}
