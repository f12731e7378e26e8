/*
 * Wraps the invite-info reply as code, msg and a DeprecatedGetInviteInfoData payload, converting
 * it to and from a BamValue object under the keys "code", "msg" and "data".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeprecatedGetInviteInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeprecatedGetInviteInfoData? = null
) : BamJsonSerializable {
    /**
     * As in DeprecatedEditImageWithMsgResponse, code is a String that is written through
     * bamInt64NumberOrNull and read through readInt64 rather than the string helpers.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetInviteInfoResponse? {
            if (json == null) return null
            return DeprecatedGetInviteInfoResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> DeprecatedGetInviteInfoData.fromJson(value) }
            )
        }
    }
}
