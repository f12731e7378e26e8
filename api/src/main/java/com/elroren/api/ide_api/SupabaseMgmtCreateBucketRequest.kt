/*
 * Describes a bucket-creation request and maps it to and from the JSON object model. toJson and
 * the companion fromJson use the same keys, including the hyphenated x-coze-token, and the
 * file-size limit is the one field given int64 handling in both directions.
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

data class SupabaseMgmtCreateBucketRequest(
    val xCozeToken: String? = null,
    val bucketId: String? = null,
    val name: String? = null,
    val `public`: Boolean? = null,
    val fileSizeLimit: String? = null,
    val allowedMimeTypes: List<String>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "x-coze-token" to bamValueOrNull(xCozeToken),
        "bucket_id" to bamValueOrNull(bucketId),
        "name" to bamValueOrNull(name),
        "public" to bamValueOrNull(`public`),
        "file_size_limit" to bamInt64NumberOrNull(fileSizeLimit),
        "allowed_mime_types" to bamValueOrNull(allowedMimeTypes),
    )

    companion object {
        fun fromJson(`json`: BamValue.ObjectValue?): SupabaseMgmtCreateBucketRequest? {
            // A null object yields null, not a request with every field unset.
            if (`json` == null) return null
            return SupabaseMgmtCreateBucketRequest(
                xCozeToken = readString((`json`.fields["x-coze-token"])),
                bucketId = readString((`json`.fields["bucket_id"])),
                name = readString((`json`.fields["name"])),
                `public` = readBoolean((`json`.fields["public"])),
                fileSizeLimit = readInt64((`json`.fields["file_size_limit"])),
                allowedMimeTypes = readList((`json`.fields["allowed_mime_types"])) { value -> readString((value)) },
            )
        }
    }
}
