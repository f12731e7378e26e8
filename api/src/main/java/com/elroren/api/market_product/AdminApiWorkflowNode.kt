/*
 * Models one workflow node (its type, id, name, parameters and display name) and converts it to
 * and from a BamValue object with snake_case keys. AdminApiWorkflowExtraInfo and
 * AdminApiWorkflowGUIConfig build their start, end and message nodes through this fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiWorkflowNode(
    val nodeType: ProductCommonWorkflowNodeType? = null,
    val nodeId: String? = null,
    val nodeName: String? = null,
    val nodeParam: AdminApiWorkflowNodeParam? = null,
    val showName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_type" to bamValueOrNull(nodeType),
        "node_id" to bamValueOrNull(nodeId),
        "node_name" to bamValueOrNull(nodeName),
        "node_param" to bamValueOrNull(nodeParam),
        "show_name" to bamValueOrNull(showName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiWorkflowNode? {
            if (json == null) return null
            return AdminApiWorkflowNode(
                nodeType = ProductCommonWorkflowNodeType.fromJson(json.fields["node_type"]),
                nodeId = readString(json.fields["node_id"]),
                nodeName = readString(json.fields["node_name"]),
                nodeParam = readObject(json.fields["node_param"]) { AdminApiWorkflowNodeParam.fromJson(it) },
                showName = readString(json.fields["show_name"]),
            )
        }
    }
}
