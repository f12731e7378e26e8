/*
 * Carries the result of a space update as a BamValue object with code, msg and check_not_pass
 * keys, and converts it both ways with matching keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateSpaceResponse(
    val code: String? = null,

    val msg: String? = null,

    val checkNotPass: Boolean? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written through bamInt64NumberOrNull, while msg and
     * checkNotPass use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("code", bamInt64NumberOrNull(code)),
            Pair("msg", bamValueOrNull(msg)),
            Pair("check_not_pass", bamValueOrNull(checkNotPass)),
        )

    companion object {
        // A null object gives null; code is read with readInt64, the reader paired with the int64
        // writer in toJson.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            DeveloperApiUpdateSpaceResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                checkNotPass = readBoolean(json.fields["check_not_pass"])
            )
        }
    }
}
