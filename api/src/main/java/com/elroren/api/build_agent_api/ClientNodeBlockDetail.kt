/*
 * Maps a node's id, type and title to and from a BAM object, with toJson and fromJson using the
 * same three snake_case keys, so a detail that is written out reads back into the same fields.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ClientNodeBlockDetail(
    val nodeId: String? = null,
    val nodeType: String? = null,
    val nodeTitle: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_id" to bamValueOrNull(nodeId),
        "node_type" to bamValueOrNull(nodeType),
        "node_title" to bamValueOrNull(nodeTitle)
    )

    companion object {
        // A null object yields null rather than an empty detail; otherwise each field is read from
        // its own key.
        fun fromJson(json: BamValue.ObjectValue?): ClientNodeBlockDetail? = json?.let {
            ClientNodeBlockDetail(
                nodeId = readString(it.fields["node_id"]),
                nodeType = readString(it.fields["node_type"]),
                nodeTitle = readString(it.fields["node_title"])
            )
        }
    }
}
