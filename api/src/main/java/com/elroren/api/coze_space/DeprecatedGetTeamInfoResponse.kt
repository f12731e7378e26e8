/*
 * Holds a team-info response envelope (code, message, nested DeprecatedGetTeamInfoResponseData)
 * and converts it to and from a BamValue object under matching keys, so toJson output can be read
 * back by fromJson.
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

data class DeprecatedGetTeamInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeprecatedGetTeamInfoResponseData? = null,
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin but is written through the int64 helper, mirroring readInt64
     * on the way in.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetTeamInfoResponse? = json?.let {
            DeprecatedGetTeamInfoResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> DeprecatedGetTeamInfoResponseData.fromJson(value) },
            )
        }
    }
}
