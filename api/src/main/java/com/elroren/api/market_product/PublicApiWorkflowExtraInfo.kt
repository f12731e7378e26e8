/*
 * Converts workflow extra info between this data class and a BamValue object whose keys are the
 * snake_case forms of the property names. toJson writes every property under its key, and the
 * companion's fromJson reads each one back from that same key, so a value survives a round trip
 * only while both key lists stay in step. Nested objects and lists of objects are encoded and
 * decoded through their own types' toJson and fromJson. caseExecuteId is held as a String here but
 * is written and read as a 64-bit integer value.
 */
package com.elroren.api.market_product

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
 * workflow信息
 */
public data class PublicApiWorkflowExtraInfo(
    val relatedWorkflows: List<PublicApiWorkflowEntity>? = null,
    val duplicateCount: Double? = null,
    val workflowSchema: String? = null,
    val recommendedCategory: PublicApiProductCategory? = null,
    val nodes: List<PublicApiWorkflowNodeInfo>? = null,
    val startNode: PublicApiWorkflowNodeInfo? = null,
    val entityName: String? = null,
    val caseInputIconUrl: String? = null,
    val caseOutputIconUrl: String? = null,
    val caseExecuteId: String? = null,
    val hoverText: String? = null,
    val latestPublishCommitId: String? = null,
    val usedCount: Double? = null,
    val guiConfig: PublicApiWorkflowGUIConfig? = null,
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull except caseExecuteId, which goes through
     * bamInt64NumberOrNull so that its String form is emitted as an int64 number. Renaming a key
     * here without changing fromJson breaks decoding of that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "related_workflows" to bamValueOrNull(relatedWorkflows),
        "duplicate_count" to bamValueOrNull(duplicateCount),
        "workflow_schema" to bamValueOrNull(workflowSchema),
        "recommended_category" to bamValueOrNull(recommendedCategory),
        "nodes" to bamValueOrNull(nodes),
        "start_node" to bamValueOrNull(startNode),
        "entity_name" to bamValueOrNull(entityName),
        "case_input_icon_url" to bamValueOrNull(caseInputIconUrl),
        "case_output_icon_url" to bamValueOrNull(caseOutputIconUrl),
        "case_execute_id" to bamInt64NumberOrNull(caseExecuteId),
        "hover_text" to bamValueOrNull(hoverText),
        "latest_publish_commit_id" to bamValueOrNull(latestPublishCommitId),
        "used_count" to bamValueOrNull(usedCount),
        "gui_config" to bamValueOrNull(guiConfig),
    )

    /**
     * Holds the decoder, so it can be called without an instance.
     */
    public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicApiWorkflowExtraInfo? {
        // A null input returns null instead of an instance with every field unset.
        val obj = json ?: return null
        // List fields run readObject on each item and pass it to the element type's fromJson.
        // Single nested objects are handed straight to their own type's fromJson.
        return PublicApiWorkflowExtraInfo(
            relatedWorkflows = readList(obj.fields["related_workflows"]) { item -> readObject(item) { PublicApiWorkflowEntity.fromJson(it) } },
            duplicateCount = readDouble(obj.fields["duplicate_count"]),
            workflowSchema = readString(obj.fields["workflow_schema"]),
            recommendedCategory = readObject(obj.fields["recommended_category"]) { PublicApiProductCategory.fromJson(it) },
            nodes = readList(obj.fields["nodes"]) { item -> readObject(item) { PublicApiWorkflowNodeInfo.fromJson(it) } },
            startNode = readObject(obj.fields["start_node"]) { PublicApiWorkflowNodeInfo.fromJson(it) },
            entityName = readString(obj.fields["entity_name"]),
            caseInputIconUrl = readString(obj.fields["case_input_icon_url"]),
            caseOutputIconUrl = readString(obj.fields["case_output_icon_url"]),
            caseExecuteId = readInt64(obj.fields["case_execute_id"]),
            hoverText = readString(obj.fields["hover_text"]),
            latestPublishCommitId = readString(obj.fields["latest_publish_commit_id"]),
            usedCount = readDouble(obj.fields["used_count"]),
            guiConfig = readObject(obj.fields["gui_config"]) { PublicApiWorkflowGUIConfig.fromJson(it) },
        )
    }
    }
}
