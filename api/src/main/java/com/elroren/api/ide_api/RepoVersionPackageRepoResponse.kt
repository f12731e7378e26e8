/*
 * Holds the package and sha URIs, the commit ID and a bucket name, all optional strings. toJson
 * writes them under PascalCase keys and fromJson reads the same keys back, so renaming a key on
 * only one side breaks the round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionPackageRepoResponse(
    val packageURI: String? = null,
    val shaURI: String? = null,
    val commitID: String? = null,
    val bucket: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "PackageURI" to bamValueOrNull(packageURI),
        "ShaURI" to bamValueOrNull(shaURI),
        "CommitID" to bamValueOrNull(commitID),
        "Bucket" to bamValueOrNull(bucket),
    )

    companion object {
        // Only a null object gives null; any object that is present produces an instance, even one
        // with no matching keys.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionPackageRepoResponse? {
            if (json == null) return null
            return RepoVersionPackageRepoResponse(
                packageURI = readString(json.fields["PackageURI"]),
                shaURI = readString(json.fields["ShaURI"]),
                commitID = readString(json.fields["CommitID"]),
                bucket = readString(json.fields["Bucket"]),
            )
        }
    }
}
