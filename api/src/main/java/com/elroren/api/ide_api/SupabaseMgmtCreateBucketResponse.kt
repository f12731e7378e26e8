/*
 * Holds the reply to a bucket-creation call: a success flag and bucket ID next to a numeric code
 * and a message. It converts to and from the JSON object model under matching snake_case keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtCreateBucketResponse(
    /** create success */
    val success: Boolean? = null,
    /** bucket ID */
    val bucketId: String? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "bucket_id" to bamValueOrNull(bucketId),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(`json`: BamValue.ObjectValue?): SupabaseMgmtCreateBucketResponse? {
            // Only a null object returns null; otherwise a response is built even when every field
            // is null, so check success rather than non-null.
            if (`json` == null) return null
            return SupabaseMgmtCreateBucketResponse(
                success = readBoolean((`json`.fields["success"])),
                bucketId = readString((`json`.fields["bucket_id"])),
                code = readDouble((`json`.fields["code"])),
                msg = readString((`json`.fields["msg"])),
            )
        }
    }
}
