/*
 * Response envelope that pairs a code and a message with nested invite space data. fromJson builds
 * the nested value by passing DeveloperApiSpaceInfoForInviteData.fromJson to readObject as the
 * decoder.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSpaceInfoForInviteResponse(
    /**
     * 错误码
     */
    val code: String? = null,
    /**
     * 错误信息
     */
    val msg: String? = null,
    val data: DeveloperApiSpaceInfoForInviteData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceInfoForInviteResponse? = json?.let {
            DeveloperApiSpaceInfoForInviteResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> DeveloperApiSpaceInfoForInviteData.fromJson(value) }
            )
        }
    }
}
