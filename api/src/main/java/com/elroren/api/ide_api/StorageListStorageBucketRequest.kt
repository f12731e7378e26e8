/*
 * Carries a bucket-listing request (project id, bucket ids and an environment) and converts it to
 * and from the Bam JSON object model. toJson writes each property under a snake_case key and
 * fromJson reads the same keys back, so both must change together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageListStorageBucketRequest(
    val projectId: String? = null,
    val bucketIds: List<String>? = null,
    val env: CommonMemoryEnv? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "bucket_ids" to bamValueOrNull(bucketIds),
        "env" to bamValueOrNull(env)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageListStorageBucketRequest? {
            // A null object yields a null request rather than one with every field null.
            if (json == null) return null
            return StorageListStorageBucketRequest(
                projectId = readString(json.fields["project_id"]),
                bucketIds = readList(json.fields["bucket_ids"]) { readString(it) },
                env = CommonMemoryEnv.fromJson(json.fields["env"])
            )
        }
    }
}
