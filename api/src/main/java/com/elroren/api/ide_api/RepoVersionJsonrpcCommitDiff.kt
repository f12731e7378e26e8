/*
 * Converts one file entry of a commit diff between a data class and a BamValue object, writing
 * snake_case keys in toJson and reading the same keys in the companion fromJson. The path, mode
 * and diff text are read with readString and the three file-state flags with readBoolean; no field
 * holds a nested object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class RepoVersionJsonrpcCommitDiff(
    val diff: String? = null,
    val newPath: String? = null,
    val oldPath: String? = null,
    val aMode: String? = null,
    val bMode: String? = null,
    val newFile: Boolean? = null,
    val renamedFile: Boolean? = null,
    val deletedFile: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads, such as a_mode for aMode, for the entry to
     * survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "diff" to bamValueOrNull(diff),
        "new_path" to bamValueOrNull(newPath),
        "old_path" to bamValueOrNull(oldPath),
        "a_mode" to bamValueOrNull(aMode),
        "b_mode" to bamValueOrNull(bMode),
        "new_file" to bamValueOrNull(newFile),
        "renamed_file" to bamValueOrNull(renamedFile),
        "deleted_file" to bamValueOrNull(deletedFile),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCommitDiff? {
            // Null input returns null instead of an entry with every field empty.
            if (json == null) return null
            return RepoVersionJsonrpcCommitDiff(
                diff = readString(json.fields["diff"]),
                newPath = readString(json.fields["new_path"]),
                oldPath = readString(json.fields["old_path"]),
                aMode = readString(json.fields["a_mode"]),
                bMode = readString(json.fields["b_mode"]),
                newFile = readBoolean(json.fields["new_file"]),
                renamedFile = readBoolean(json.fields["renamed_file"]),
                deletedFile = readBoolean(json.fields["deleted_file"]),
            )
        }
    }
}
