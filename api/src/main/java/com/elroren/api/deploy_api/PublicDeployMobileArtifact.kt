/*
 * Converts a mobile build artifact's type, URL and size to and from a BamValue object under the
 * keys artifact_type, artifact_url and size.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicDeployMobileArtifact(
    val artifactType: CommonDeployArtifactType? = null,
    val artifactUrl: String? = null,
    val size: String? = null
) : BamJsonSerializable {
    /**
     * size is held as a String but written through bamInt64NumberOrNull, and fromJson reads it
     * back with readInt64, so the writer and the reader must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "artifact_type" to artifactType.bamValueOrNull(),
        "artifact_url" to artifactUrl.bamValueOrNull(),
        "size" to size.bamInt64NumberOrNull()
    )

    companion object {
        // A null object yields null rather than an artifact.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployMobileArtifact? {
            if (json == null) return null
            return PublicDeployMobileArtifact(
                artifactType = CommonDeployArtifactType.fromJson(json.fields["artifact_type"]),
                artifactUrl = json.fields["artifact_url"].readString(),
                size = json.fields["size"].readInt64()
            )
        }
    }
}
