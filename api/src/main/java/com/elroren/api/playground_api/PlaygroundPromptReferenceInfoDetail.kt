/*
 * Groups the optional detail blocks for a referenced item. Plugin and workflow details both use
 * PlaygroundPluginApi, and the knowledge detail uses PlaygroundDataSetInfo. toJson writes three
 * snake_case keys, and fromJson rebuilds each nested object through its own fromJson via
 * readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundPromptReferenceInfoDetail(
    val pluginDetail: PlaygroundPluginApi? = null,
    val workflowDetail: PlaygroundPluginApi? = null,
    val knowledgeDetail: PlaygroundDataSetInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "plugin_detail" to bamValueOrNull(this.pluginDetail),
            "workflow_detail" to bamValueOrNull(this.workflowDetail),
            "knowledge_detail" to bamValueOrNull(this.knowledgeDetail)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundPromptReferenceInfoDetail? {
            if (json == null) return null
            // Each block is read on its own, so an absent key for one detail does not stop the
            // other two from being read.
            return PlaygroundPromptReferenceInfoDetail(
                pluginDetail = readObject(json.fields["plugin_detail"]) { PlaygroundPluginApi.fromJson(it) },
                workflowDetail = readObject(json.fields["workflow_detail"]) { PlaygroundPluginApi.fromJson(it) },
                knowledgeDetail = readObject(json.fields["knowledge_detail"]) { PlaygroundDataSetInfo.fromJson(it) }
            )
        }
    }
}
