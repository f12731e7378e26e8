/*
 * Builds a request to list the storage buckets of a project, which can be narrowed to given bucket
 * ids and to an environment. env is a CommonMemoryEnv that is written through bamValueOrNull and
 * read back through CommonMemoryEnv.fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageListStorageBucketRequest(
    val projectId: String? = null,
    val bucketIds: List<String>? = null,
    val env: CommonMemoryEnv? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamValueOrNull(projectId),
        "bucket_ids" to bamValueOrNull(bucketIds),
        "env" to bamValueOrNull(env),
    )
    companion object {
        fun fromJson(json: ObjectValue?): StorageListStorageBucketRequest? {
            if (json == null) return null
            // bucket_ids is read as a list by applying readString to each element, and env is
            // parsed by its own type.
            return StorageListStorageBucketRequest(
                projectId = readString(json.fields["project_id"]),
                bucketIds = readList(json.fields["bucket_ids"], ::readString),
                env = CommonMemoryEnv.fromJson(json.fields["env"]),
            )
        }
    }
}
