/*
 * Holds the bind-connector-user reply (a code, a message and an open link) and converts it to and
 * from a BamValue object, with the same snake_case keys in toJson and fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiBindConnectorUserResponse(
    val code: String? = null,
    val msg: String? = null,
    val openLink: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String here, yet it is written with the int64 helper and read back with readInt64,
     * while msg and open_link stay plain strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
        "open_link" to bamValueOrNull(this.openLink)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBindConnectorUserResponse? {
            val obj = json ?: return null
            return DeveloperApiBindConnectorUserResponse(
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                openLink = readString(obj.fields["open_link"])
            )
        }
    }
}
