/*
 * Carries the reply to a bucket update (a success flag, a numeric code and a message) and converts
 * it to and from a BamValue object under the keys "success", "code" and "msg".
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
 * 更新存储桶 (Update a bucket)
 */
public data class SupabaseMgmtUpdateBucketResponse(
    val success: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to (success ?: null).bamValueOrNull(),
        "code" to (code ?: null).bamValueOrNull(),
        "msg" to (msg ?: null).bamValueOrNull(),
    )

    public companion object {
        // Returns null only for a null object, and builds an instance for any other. The code is
        // read as a Double, so a code of 200 is held as 200.0.
        public fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateBucketResponse? {
            if (json == null) {
                return null
            }

            return SupabaseMgmtUpdateBucketResponse(
                success = json.fields["success"].readBoolean(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
