/*
 * Wraps the version 2 directory tree payload, a list of FileFileNode entries, and maps it to and
 * from a BamValue object under the single key tree.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

// 目录树 V2 业务数据
data class FileGetFileTreeV2Data(
    val tree: List<FileFileNode>? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileGetFileTreeV2Data? {
            if (json == null) return null
            return FileGetFileTreeV2Data(
                tree = json.fields["tree"].readList { v -> v.readObject { FileFileNode.fromJson(it) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tree" to bamValueOrNull(tree),
    )
}
