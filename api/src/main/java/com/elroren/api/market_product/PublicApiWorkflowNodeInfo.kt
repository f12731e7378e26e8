/*
 * Describes one node of a workflow: its id, type, parameters, icon URL and display name. It is
 * written to a BamValue object by toJson and rebuilt by fromJson under the same five snake_case
 * keys. PublicApiWorkflowGUIConfig nests it, and it in turn nests PublicApiWorkflowNodeParam.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiWorkflowNodeInfo(
    val nodeId: String? = null,
    val nodeType: ProductCommonWorkflowNodeType? = null,
    val nodeParam: PublicApiWorkflowNodeParam? = null,
    val nodeIconUrl: String? = null,
    val showName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_id" to bamValueOrNull(nodeId),
        "node_type" to bamValueOrNull(nodeType),
        "node_param" to bamValueOrNull(nodeParam),
        "node_icon_url" to bamValueOrNull(nodeIconUrl),
        "show_name" to bamValueOrNull(showName)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiWorkflowNodeInfo? {
            // A null input returns null before any field is read.
            if (json == null) return null
            return PublicApiWorkflowNodeInfo(
                nodeId = json.fields["node_id"].readString(),
                nodeType = ProductCommonWorkflowNodeType.fromJson(json.fields["node_type"]),
                nodeParam = json.fields["node_param"].readObject { PublicApiWorkflowNodeParam.fromJson(it) },
                nodeIconUrl = json.fields["node_icon_url"].readString(),
                showName = json.fields["show_name"].readString()
            )
        }
    }
}
