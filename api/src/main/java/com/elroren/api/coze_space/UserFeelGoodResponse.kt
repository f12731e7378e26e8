/*
 * Holds the reply to a feel-good request, a code and a message, which toJson writes and fromJson
 * reads back under the keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class UserFeelGoodResponse(
    /** 返回码 */
    val code: String? = null,
    /** 返回信息 */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is declared as a String, yet it goes through the Int64 number helpers in both
     * directions, while msg uses the plain value and string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserFeelGoodResponse? {
            if (json == null) {
                return null
            }
            return UserFeelGoodResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
