/*
 * Pairs a code with a message and maps them to and from a BamValue object under the keys code and
 * msg. Unlike msg, code is written with bamInt64NumberOrNull and read with readInt64, not the
 * string helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiPluginOauthConfirmResp(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthConfirmResp? {
            // A null object returns null without any field being read.
            if (json == null) return null
            return DeveloperApiPluginOauthConfirmResp(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
