/*
 * Describes a request to delete buckets from a project, writing the project id and a list of
 * bucket ids to a BamValue object and rebuilding it from the same keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class StorageDeleteStorageBucketRequest(
    val projectId: String? = null,
    val bucketIds: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to projectId.bamValueOrNull(),
        "bucket_ids" to bucketIds.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): StorageDeleteStorageBucketRequest? = json?.let { o ->
            StorageDeleteStorageBucketRequest(
                o.fields["project_id"].readString(),
                o.fields["bucket_ids"].readList { it.readString() }
            )
        }
    }
}
