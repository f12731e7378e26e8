/*
 * Holds the code and msg of a response to removing a space member. Its shape and conversions are
 * the same as the other remove responses: code is written as an int64 number and read back with
 * readInt64.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiRemoveSpaceMemberResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // msg goes through bamValueOrNull while code goes through the int64 helper, so the two
        // fields are encoded differently.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRemoveSpaceMemberResponse? {
            // A null object gives a null response.
            if (json == null) return null
            return DeveloperApiRemoveSpaceMemberResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
