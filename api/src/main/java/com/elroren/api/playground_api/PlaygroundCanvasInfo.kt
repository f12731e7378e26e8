/*
 * Maps a list of edges and a connector type between this class and a BamValue object, building
 * each edge through PlaygroundEdge.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundCanvasInfo(
    val edges: List<PlaygroundEdge>? = null,
    val connectorType: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "edges" to bamValueOrNull(edges),
        "connector_type" to bamInt64NumberOrNull(connectorType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCanvasInfo? = json?.let {
            PlaygroundCanvasInfo(
                edges = it.fields["edges"].readList { item -> item.readObject { obj -> PlaygroundEdge.fromJson(obj) } },
                connectorType = it.fields["connector_type"].readInt64(),
            )
        }
    }
}
