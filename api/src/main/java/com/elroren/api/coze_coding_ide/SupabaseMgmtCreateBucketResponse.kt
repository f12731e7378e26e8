/*
 * Holds the reply to a bucket creation, made up of a success flag, the bucket id, a numeric code
 * and a message. It is mapped to and from a BamValue object under matching keys in toJson and
 * fromJson.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 创建桶响应
 */
public data class SupabaseMgmtCreateBucketResponse(
    public val success: Boolean? = null,
    public val bucketId: String? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "bucket_id" to bamValueOrNull(bucketId),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        // A null object returns null. code is read with readDouble, so it arrives as a Double even
        // when it carries a whole number.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtCreateBucketResponse? {
            val value = json ?: return null
            return SupabaseMgmtCreateBucketResponse(
                success = readBoolean(value.fields["success"]),
                bucketId = readString(value.fields["bucket_id"]),
                code = readDouble(value.fields["code"]),
                msg = readString(value.fields["msg"]),
            )
        }
    }
}
