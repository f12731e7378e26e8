/*
 * Request body for creating a storage bucket, made of four optional string identifiers and names
 * that map one-to-one onto snake_case keys of a BAM object. toJson and fromJson use the same key
 * set, so a request written and read back keeps every field.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class StorageCreateStorageBucketRequest(
    val projectId: String? = null,
    val userId: String? = null,
    val bucketName: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    /**
     * Every field is written with bamValueOrNull, including those left at their null defaults.
     */
    override fun toJson(): ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this@StorageCreateStorageBucketRequest.projectId),
        "user_id" to bamValueOrNull(this@StorageCreateStorageBucketRequest.userId),
        "bucket_name" to bamValueOrNull(this@StorageCreateStorageBucketRequest.bucketName),
        "space_id" to bamValueOrNull(this@StorageCreateStorageBucketRequest.spaceId),
    )

    companion object {
        fun fromJson(json: ObjectValue?): StorageCreateStorageBucketRequest? =
            json?.let {
                StorageCreateStorageBucketRequest(
                    projectId = readString(it.fields["project_id"]),
                    userId = readString(it.fields["user_id"]),
                    bucketName = readString(it.fields["bucket_name"]),
                    spaceId = readString(it.fields["space_id"]),
                )
            }
    }
}
