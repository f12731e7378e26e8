/*
 * Builds the request for copying a node from the source node ID and the layout for the copy,
 * written under "node_id" and "layout". fromJson reverses this and passes the nested layout object
 * to DeveloperApiLayOut.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * CopyNode Request Type
 *
 */
data class DeveloperApiCopyNodeRequest(
    // 待复制的节点ID
    val nodeId: String? = null,
    // 复制后的节点坐标
    val layout: DeveloperApiLayOut? = null,
) : BamJsonSerializable {
    /**
     * The Kotlin property nodeId is written under the snake_case key "node_id", which is the key
     * fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "node_id" to nodeId.bamValueOrNull(),
        "layout" to layout.bamValueOrNull(),
    )

    companion object {
        /**
         * Parses [DeveloperApiCopyNodeRequest] from Bam object.
         *
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyNodeRequest? = json?.let {
            DeveloperApiCopyNodeRequest(
                nodeId = it.fields["node_id"].readString(),
                layout = it.fields["layout"].readObject { value -> DeveloperApiLayOut.fromJson(value) },
            )
        }
    }
}
