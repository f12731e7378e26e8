/*
 * Builds and parses a request that changes a bucket's visibility, size limit and allowed content
 * types. The bucket is picked by bucket_id, and the request carries a token string. All five
 * fields are optional. toJson and fromJson use the same keys, one of them hyphenated for the
 * token.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString
import kotlin.to

/** Update bucket info */
data class SupabaseMgmtUpdateBucketRequest(
    val xCozeToken: String? = null,
    val bucketId: String? = null,
    /** Whether the bucket is public */
    val `public`: Boolean? = null,
    /** Maximum file size, an int64 carried as a string */
    val fileSizeLimit: String? = null,
    /** Allowed file type Content-Type array */
    val allowedMimeTypes: List<String>? = null,
) : BamJsonSerializable {
    // fileSizeLimit is a String, but it goes out through bamInt64NumberOrNull and comes back
    // through readInt64, so a limit such as "1048576" stays text on the Kotlin side.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "bucket_id" to bamValueOrNull(bucketId),
        "public" to bamValueOrNull(`public`),
        "file_size_limit" to bamInt64NumberOrNull(fileSizeLimit),
        "allowed_mime_types" to bamValueOrNull(allowedMimeTypes),
    )

    companion object {
        // The MIME type list is rebuilt item by item with readString, and a null object gives
        // null.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateBucketRequest? = json?.let {
            SupabaseMgmtUpdateBucketRequest(
                xCozeToken = it.fields["x-coze-token"].readString(),
                bucketId = it.fields["bucket_id"].readString(),
                `public` = it.fields["public"].readBoolean(),
                fileSizeLimit = it.fields["file_size_limit"].readInt64(),
                allowedMimeTypes = it.fields["allowed_mime_types"].readList { item -> item.readString() },
            )
        }
    }
}
