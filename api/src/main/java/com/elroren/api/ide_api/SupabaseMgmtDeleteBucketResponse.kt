/*
 * Holds the reply to a bucket deletion as three optional fields, success, code and msg, and
 * converts it to and from a BamValue object. Both directions use the same three keys, so renaming
 * one means editing toJson and fromJson together.
 */
package com.elroren.api.ide_api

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
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is passed to bamObject even when its field is null.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to success.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // A null object gives null rather than an empty response, and code is read as a Double.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeleteBucketResponse? {
            if (json == null) return null
            return SupabaseMgmtDeleteBucketResponse(
                success = json.fields["success"].readBoolean(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
