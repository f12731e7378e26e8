/*
 * Describes one workflow node and converts it to and from a BamValue object under snake_case keys.
 * The node carries ids, name, type, parameters, layout, description, dependency ids and OpenAPI
 * data. On reading, string fields go through readString, nested objects through readObject with
 * the matching type's fromJson, and the node type through its enum fromJson. depends_on goes
 * through readList, which applies readString to each element.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a node can be built with only the fields that are known.
 */
data class DeveloperApiNode(

        val workflowId: String? = null,
        val nodeId: String? = null,
        val nodeName: String? = null,
        val nodeType: com.elroren.api.developer_api.DeveloperApiNodeType? = null,
        val nodeParam: com.elroren.api.developer_api.DeveloperApiNodeParam? = null,
        val layOut: com.elroren.api.developer_api.DeveloperApiLayOut? = null,
        val desc: com.elroren.api.developer_api.DeveloperApiNodeDesc? = null,
        val dependsOn: List<String>? = null,
        val openApi: com.elroren.api.developer_api.DeveloperApiOpenAPI? = null
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Key names must match the ones read in fromJson; for example, layOut is written as
        // lay_out and openApi as open_api.
        return bamObject("workflow_id" to bamValueOrNull(workflowId), "node_id" to bamValueOrNull(nodeId), "node_name" to bamValueOrNull(nodeName), "node_type" to bamValueOrNull(nodeType), "node_param" to bamValueOrNull(nodeParam), "lay_out" to bamValueOrNull(layOut), "desc" to bamValueOrNull(desc), "depends_on" to bamValueOrNull(dependsOn), "open_api" to bamValueOrNull(openApi))
    }
    companion object {
        /**
         * Each field is looked up separately in json.fields, so an absent key is passed to its
         * reader as null.
         */
        fun fromJson(json: BamValue.ObjectValue?): com.elroren.api.developer_api.DeveloperApiNode? {
            // A null object gives null, not a node with every field empty.
            if (json == null) return null
            // Arguments are positional and must follow the constructor order of the nine
            // properties; adding or reordering a property means updating this call.
            return com.elroren.api.developer_api.DeveloperApiNode(readString(json.fields[("workflow_id")]), readString(json.fields[("node_id")]), readString(json.fields[("node_name")]), com.elroren.api.developer_api.DeveloperApiNodeType.fromJson(json.fields[("node_type")]), readObject(json.fields[("node_param")]) { com.elroren.api.developer_api.DeveloperApiNodeParam.fromJson(it) }, readObject(json.fields[("lay_out")]) { com.elroren.api.developer_api.DeveloperApiLayOut.fromJson(it) }, readObject(json.fields[("desc")]) { com.elroren.api.developer_api.DeveloperApiNodeDesc.fromJson(it) }, readList(json.fields[("depends_on")]) { readString(it) }, readObject(json.fields[("open_api")]) { com.elroren.api.developer_api.DeveloperApiOpenAPI.fromJson(it) })
        }
    }
}
