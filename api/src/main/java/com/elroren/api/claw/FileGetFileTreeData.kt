/*
 * Carries a file tree payload: a list of FileFileNode entries plus a free-form partition_counts
 * object. toJson converts it to a BamValue object and fromJson converts it back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject

public data class FileGetFileTreeData(
    public val tree: List<FileFileNode>? = null,
    public val partitionCounts: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tree" to bamValueOrNull(tree),
        "partition_counts" to bamValueOrNull(partitionCounts),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeData? = json?.let {
            FileGetFileTreeData(
                tree = readList(it.fields["tree"]) { value ->
                    readObject(value) { node -> FileFileNode.fromJson(node) }
                },
                partitionCounts = readJsonObject(it.fields["partition_counts"]),
            )
        }
    }
}
