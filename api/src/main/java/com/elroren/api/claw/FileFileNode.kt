/*
 * Maps a file tree node to and from a Bam JSON object keyed in snake_case, and does so recursively
 * for the child nodes. toJson writes every property through bamValueOrNull. fromJson reads each
 * key back with the reader for its type, and hands nested objects to FileFile.fromJson or to
 * itself. The key strings in the two methods must stay identical, or a value written by one is
 * silently dropped by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 文件树节点：文件夹或文件 */
data class FileFileNode(
    /** 文件夹名或者文件名称 */
    val name: String? = null,
    /** 文件夹路径 */
    val path: String? = null,
    /** 是否是文件夹 */
    val isDir: Boolean? = null,
    /** 文件的详细信息 */
    val file: FileFile? = null,
    /** 子节点 */
    val children: List<FileFileNode>? = null,
    /** 文件路径 */
    val filePath: String? = null,
    /** 是否是git folder */
    val isGit: Boolean? = null
) : BamJsonSerializable {
    /**
     * Children go out as a list of nested node objects, which fromJson parses back one level at a
     * time.
     */
    override fun toJson() = bamObject(
        "name" to bamValueOrNull(name),
        "path" to bamValueOrNull(path),
        "is_dir" to bamValueOrNull(isDir),
        "file" to bamValueOrNull(file),
        "children" to bamValueOrNull(children),
        "file_path" to bamValueOrNull(filePath),
        "is_git" to bamValueOrNull(isGit)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileFileNode? {
            // A missing object gives a null node, not a node with every field null.
            json ?: return null
            return FileFileNode(
                readString(json.fields["name"]),
                readString(json.fields["path"]),
                readBoolean(json.fields["is_dir"]),
                readObject(json.fields["file"]) { FileFile.fromJson(it) },
                readList(json.fields["children"]) { v -> readObject(v) { FileFileNode.fromJson(it) } },
                readString(json.fields["file_path"]),
                readBoolean(json.fields["is_git"])
            )
        }
    }
}
