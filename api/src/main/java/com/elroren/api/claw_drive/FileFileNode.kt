/*
 * Models one node of a file tree and converts it to and from a BamValue object with snake_case
 * keys. toJson writes all seven keys through bamValueOrNull. The companion fromJson reads the same
 * keys back and decodes children with itself, so a nested tree round-trips level by level.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileFileNode(
    val name: String? = null,
    val path: String? = null,
    val isDir: Boolean? = null,
    val file: FileFile? = null,
    val children: List<FileFileNode>? = null,
    val filePath: String? = null,
    val isGit: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
        "is_dir" to isDir.bamValueOrNull(),
        "file" to file.bamValueOrNull(),
        "children" to children.bamValueOrNull(),
        "file_path" to filePath.bamValueOrNull(),
        "is_git" to isGit.bamValueOrNull(),
    )

    companion object {
        // A null json gives null. Otherwise the arguments are passed by position, so they must
        // stay in constructor order.
        fun fromJson(json: BamValue.ObjectValue?): FileFileNode? = json?.let {
            FileFileNode(
                readString(it.fields["name"]),
                readString(it.fields["path"]),
                readBoolean(it.fields["is_dir"]),
                readObject(it.fields["file"]) { value -> FileFile.fromJson(value) },
                readList(it.fields["children"]) { value -> readObject(value) { item -> FileFileNode.fromJson(item) } },
                readString(it.fields["file_path"]),
                readBoolean(it.fields["is_git"]),
            )
        }
    }
}
