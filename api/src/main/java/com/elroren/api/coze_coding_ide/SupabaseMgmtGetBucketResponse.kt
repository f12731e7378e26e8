/*
 * Holds the reply to a bucket lookup, an optional nested SupabaseMgmtBucket plus a numeric code
 * and message, and converts it to and from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtGetBucketResponse (
    val bucket: SupabaseMgmtBucket? = null,
    val code: kotlin.Double? = null,
    val msg: kotlin.String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // The nested bucket goes through bamValueOrNull in the same way as the scalar fields.
        return bamObject(
            "bucket" to bucket.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {

        fun fromJson(value: BamValue.ObjectValue?): SupabaseMgmtGetBucketResponse? {
            if (value == null) return null
            return SupabaseMgmtGetBucketResponse(
                value.fields["bucket"].readObject {
                    SupabaseMgmtBucket.fromJson(it)
                },
                value.fields["code"].readDouble(),
                value.fields["msg"].readString(),
            )
        }
    }
}
