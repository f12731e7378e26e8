/*
 * Holds the reply to a bucket lookup: a nested bucket, a numeric code and a message. toJson and
 * fromJson use the same keys, "bucket", "code" and "msg", and fromJson hands the nested bucket to
 * SupabaseMgmtBucket's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtGetBucketResponse(
    val bucket: SupabaseMgmtBucket? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bucket" to bamValueOrNull(this.bucket),
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtGetBucketResponse? {
            // A null object yields a null response.
            json ?: return null
            return SupabaseMgmtGetBucketResponse(
                bucket = readObject(json.fields["bucket"]) { SupabaseMgmtBucket.fromJson(it) },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
