/*
 * One entry in a project's file listing, with its name, path and whether it is a directory,
 * converted to and from JSON under the name, file_path and is_dir keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * isDir is nullable, so it has three states, and callers must treat null separately from false
 * when deciding whether an entry is a directory.
 */
data class FileProjectFileItem(
    val name: String? = null,
    val filePath: String? = null,
    val isDir: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "file_path" to bamValueOrNull(filePath),
        "is_dir" to bamValueOrNull(isDir)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileProjectFileItem? = json?.let {
            FileProjectFileItem(
                name = readString(it.fields["name"]),
                filePath = readString(it.fields["file_path"]),
                isDir = readBoolean(it.fields["is_dir"])
            )
        }
    }
}
