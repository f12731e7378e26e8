/*
 * Describes a request for one bucket. toJson writes xCozeToken under "x-coze-token" and bucketId
 * under "bucket_id", and fromJson reads those same keys back, so renaming a key in only one method
 * would break the round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtGetBucketRequest(
    val xCozeToken: String? = null,

    /** bucket ID */
    val bucketId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "x-coze-token" to bamValueOrNull(this.xCozeToken),
            "bucket_id" to bamValueOrNull(this.bucketId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtGetBucketRequest? {
            // A null object gives a null request, not one whose properties are all null.
            json ?: return null
            return SupabaseMgmtGetBucketRequest(
                xCozeToken = readString(json.fields["x-coze-token"]),
                bucketId = readString(json.fields["bucket_id"]),
            )
        }
    }
}
