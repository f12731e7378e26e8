/*
 * Carries the token and bucket ID for deleting a bucket, and maps both to and from a two-key JSON
 * object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtDeleteBucketRequest(
    /** coze token */
    val xCozeToken: String? = null,
    /** bucket ID to delete */
    val bucketId: String? = null,
) : BamJsonSerializable {

    /**
     * Writes the same two keys that fromJson reads, so each value keeps the same key in both
     * directions.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "bucket_id" to bamValueOrNull(bucketId),
    )

    companion object {
        fun fromJson(`json`: BamValue.ObjectValue?): SupabaseMgmtDeleteBucketRequest? {
            // A null object yields a null request, not one whose fields are all null.
            if (`json` == null) return null
            return SupabaseMgmtDeleteBucketRequest(
                xCozeToken = readString((`json`.fields["x-coze-token"])),
                bucketId = readString((`json`.fields["bucket_id"])),
            )
        }
    }
}
