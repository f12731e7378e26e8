/*
 * Holds only a tree of FileFileNode entries, the same shape as FileGetFileTreeData without
 * partition_counts. It converts to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class FileGetFileTreeV2Data(
    public val tree: List<FileFileNode>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tree" to bamValueOrNull(tree),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeV2Data? = json?.let {
            FileGetFileTreeV2Data(
                tree = readList(it.fields["tree"]) { value ->
                    readObject(value) { node -> FileFileNode.fromJson(node) }
                },
            )
        }
    }
}
