/*
 * Has the same code and msg shape as the profile check response, and is converted to and from a
 * BamValue object with the same keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUpdateUserProfileMsg(
    val code: String? = null,

    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            Pair("code", bamInt64NumberOrNull(code)),
            Pair("msg", bamValueOrNull(msg)),
        )

    companion object {
        // A null object gives null; each key is read with the reader that matches its writer in
        // toJson.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            DeveloperApiUpdateUserProfileMsg(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
