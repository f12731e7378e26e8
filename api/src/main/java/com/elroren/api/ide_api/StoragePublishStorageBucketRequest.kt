/*
 * Holds one project identifier for a publish-bucket call and converts it to and from a JSON object
 * under project_id, the same key in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StoragePublishStorageBucketRequest(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
    )

    companion object {
        // A null object yields null, not a request with projectId unset.
        fun fromJson(json: BamValue.ObjectValue?): StoragePublishStorageBucketRequest? = if (json == null) {
            null
        } else {
            StoragePublishStorageBucketRequest(
                projectId = readString(json.fields["project_id"]),
            )
        }
    }
}
