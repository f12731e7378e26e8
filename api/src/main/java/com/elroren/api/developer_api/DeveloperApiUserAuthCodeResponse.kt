/*
 * Converts an auth-code response of code and msg to and from a BamValue object. Unlike msg, code
 * is a String property that is written with bamInt64NumberOrNull and read with readInt64, so in
 * JSON it goes through the int64 number helpers rather than the string ones.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiUserAuthCodeResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUserAuthCodeResponse? =
            if (json == null) {
                null
            } else {
                DeveloperApiUserAuthCodeResponse(
                    code = json.fields["code"].readInt64(),
                    msg = json.fields["msg"].readString(),
                )
            }
    }
}
