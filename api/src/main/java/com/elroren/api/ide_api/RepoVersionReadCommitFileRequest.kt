/*
 * Asks to read the file at a path as it stood in one commit of a project. It maps to and from a
 * BamValue object whose keys are capitalised (ProjectID, CommitID, Path), unlike the camelCase
 * properties.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 读 commit 文件请求
 */
data class RepoVersionReadCommitFileRequest(
    val projectID: String? = null,
    val commitID: String? = null,
    val path: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object gives null. Each property is read by its capitalised key, so a lowercase
         * key such as projectID would not be matched.
         */
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionReadCommitFileRequest? {
            if (json == null) return null
            return RepoVersionReadCommitFileRequest(
                projectID = json.fields["ProjectID"].readString(),
                commitID = json.fields["CommitID"].readString(),
                path = json.fields["Path"].readString(),
            )
        }
    }

    /**
     * Uses the same capitalised keys as fromJson so the request round-trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to projectID.bamValueOrNull(),
        "CommitID" to commitID.bamValueOrNull(),
        "Path" to path.bamValueOrNull(),
    )
}
