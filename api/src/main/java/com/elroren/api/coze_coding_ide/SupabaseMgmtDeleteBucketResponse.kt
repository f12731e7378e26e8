/*
 * Holds a success flag, a numeric code and a message, and turns them into and out of a BamValue
 * object. toJson and fromJson use the same keys, success, code and msg, so a value written by one
 * can be read back by the other.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtDeleteBucketResponse(
    val success: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeleteBucketResponse? {
            // A null object returns null rather than an instance with all fields null.
            if (json == null) return null
            return SupabaseMgmtDeleteBucketResponse(
                success = readBoolean(json.fields["success"]),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
