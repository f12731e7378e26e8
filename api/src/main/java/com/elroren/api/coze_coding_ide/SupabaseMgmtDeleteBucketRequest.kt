/*
 * Carries the token and bucket id for deleting a bucket. Both are written to a BamValue object and
 * parsed back from it under the same two keys, x-coze-token and bucket_id.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 删除桶请求
 */
public data class SupabaseMgmtDeleteBucketRequest(
    public val xCozeToken: String? = null,
    public val bucketId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "bucket_id" to bamValueOrNull(bucketId),
    )

    public companion object {
        // A null object yields null; otherwise both fields are read with readString, each from its
        // own key.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeleteBucketRequest? {
            val value = json ?: return null
            return SupabaseMgmtDeleteBucketRequest(
                xCozeToken = readString(value.fields["x-coze-token"]),
                bucketId = readString(value.fields["bucket_id"]),
            )
        }
    }
}
