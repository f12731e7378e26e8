/*
 * Describes a request to delete storage buckets in one project, given a project id and a list of
 * bucket ids, and converts it to and from a BAM object under the keys project_id and bucket_ids.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageDeleteStorageBucketRequest(
    val projectId: String? = null,
    val bucketIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "bucket_ids" to bucketIds.bamValueOrNull(),
    )

    companion object {
        // Null input returns null; each entry of the bucket id list is read with readString as the
        // element reader.
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageBucketRequest? {
            if (json == null) return null
            val map = json.fields
            return StorageDeleteStorageBucketRequest(
                projectId = readString(map["project_id"]),
                bucketIds = readList(map["bucket_ids"]) { readString(it) },
            )
        }
    }
}
