/*
 * Carries a project ID, a commit ID and two boolean flags for a packaging request. Each property
 * maps to a PascalCase key in a BamValue object and is read back from that same key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class RepoVersionPackageRepoRequest(
    val projectID: String? = null,
    val commitID: String? = null,
    val encrypt: Boolean? = null,
    val disableAutoCommit: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamValueOrNull(projectID),
        "CommitID" to bamValueOrNull(commitID),
        "Encrypt" to bamValueOrNull(encrypt),
        "DisableAutoCommit" to bamValueOrNull(disableAutoCommit),
    )

    companion object {
        // fromJson adds no check of its own for missing keys: looking up an absent key gives null,
        // which is handed as is to readString or readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionPackageRepoRequest? {
            if (json == null) return null
            return RepoVersionPackageRepoRequest(
                projectID = readString(json.fields["ProjectID"]),
                commitID = readString(json.fields["CommitID"]),
                encrypt = readBoolean(json.fields["Encrypt"]),
                disableAutoCommit = readBoolean(json.fields["DisableAutoCommit"]),
            )
        }
    }
}
