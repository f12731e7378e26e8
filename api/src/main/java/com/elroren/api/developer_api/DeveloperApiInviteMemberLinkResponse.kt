/*
 * Models the reply to an invite member link request, made of a code, a message and the link data,
 * converted to and from a BAM object; the data is handed to
 * DeveloperApiInviteMemberLinkData.fromJson.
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

data class DeveloperApiInviteMemberLinkResponse(
    /** 错误码 */
    val code: String? = null,
    /** 错误信息 */
    val msg: String? = null,
    val data: DeveloperApiInviteMemberLinkData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiInviteMemberLinkResponse? = json?.let {
            DeveloperApiInviteMemberLinkResponse(
                readInt64(it.fields["code"]),
                readString(it.fields["msg"]),
                readObject(it.fields["data"]) { v -> DeveloperApiInviteMemberLinkData.fromJson(v) }
            )
        }
    }
}
