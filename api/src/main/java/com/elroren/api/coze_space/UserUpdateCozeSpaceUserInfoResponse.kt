/*
 * Holds the code and message returned after updating a space user's info, and converts them to and
 * from a BamValue object under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * Response to updating a Coze space user's info.
 */
data class UserUpdateCozeSpaceUserInfoResponse(
    val code: String? = null,  // read and written as an int64 number
    
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserUpdateCozeSpaceUserInfoResponse? {
            // A null object yields null rather than an empty response, so callers must handle a
            // missing body.
            if (json == null) return null
            return UserUpdateCozeSpaceUserInfoResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
