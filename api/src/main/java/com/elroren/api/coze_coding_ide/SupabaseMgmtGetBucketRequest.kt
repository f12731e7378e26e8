/*
 * Holds the two string inputs of a bucket lookup and converts them to and from a BamValue object,
 * using x-coze-token and bucket_id as the wire keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SupabaseMgmtGetBucketRequest (
    /**
     * x-coze-token
     */
    val xCozeToken: kotlin.String? = null,

    /**
     * Bucket ID
     */
    val bucketId: kotlin.String? = null
) : BamJsonSerializable {

    /**
     * Both pairs are always passed to bamObject, and the keys must stay identical to the ones
     * fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "x-coze-token" to xCozeToken.bamValueOrNull(),
            "bucket_id" to bucketId.bamValueOrNull(),
        )
    }

    companion object {

        /**
         * A null object yields a null request rather than an empty one.
         */
        fun fromJson(value: BamValue.ObjectValue?): SupabaseMgmtGetBucketRequest? {
            if (value == null) return null
            return SupabaseMgmtGetBucketRequest(
                value.fields["x-coze-token"].readString(),
                value.fields["bucket_id"].readString(),
            )
        }
    }
}
