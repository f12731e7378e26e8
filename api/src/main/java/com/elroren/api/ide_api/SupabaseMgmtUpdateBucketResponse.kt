/*
 * Holds the reply to a bucket update as three optional fields and converts it to and from a BAM
 * object tree. toJson and fromJson use the same key strings, so renaming a key means editing both
 * methods.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtUpdateBucketResponse(
    val success: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // A null input gives a null result, not an empty response object.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateBucketResponse? = json?.let {
            SupabaseMgmtUpdateBucketResponse(
                success = readBoolean(it.fields["success"]),
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
