/*
 * Holds the outcome of an image artifact operation (a request status plus lists of produced
 * artifacts and failures) and converts it to and from a BamValue object. toJson writes each field
 * under a fixed key, and fromJson reads the same keys back, passing each nested object to that
 * type's own fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class ImageArtifactImageOperationResult(
    val status: ImageArtifactImageArtifactRequestStatus? = null,
    val artifacts: List<ImageArtifactImageArtifact>? = null,
    val failures: List<ImageArtifactImageArtifactFailure>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "status" to status.bamValueOrNull(),
        "artifacts" to artifacts.bamValueOrNull(),
        "failures" to failures.bamValueOrNull(),
    )

    public companion object {
        // A null input gives null. Otherwise each list is read element by element, and every
        // element is parsed as an object by the matching nested fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): ImageArtifactImageOperationResult? =
            json?.let {
                ImageArtifactImageOperationResult(
                    status = ImageArtifactImageArtifactRequestStatus.fromJson(json.fields["status"]),
                    artifacts = json.fields["artifacts"].readList { readItem -> readItem.readObject { ImageArtifactImageArtifact.fromJson(it) } },
                    failures = json.fields["failures"].readList { readItem -> readItem.readObject { ImageArtifactImageArtifactFailure.fromJson(it) } },
                )
            }
    }
}
