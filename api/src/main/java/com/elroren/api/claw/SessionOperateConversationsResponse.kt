/*
 * Wraps the result of a conversation operation in a data, code and msg envelope and converts it to
 * and from a BAM object. Here data is an empty SessionOperateConversationsData, so only code and
 * msg carry values.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionOperateConversationsResponse(
    val data: SessionOperateConversationsData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionOperateConversationsResponse? {
            if (json == null) return null
            // The code is kept as a Double through readDouble, so comparing it with an integer
            // status needs a Double such as 0.0.
            return SessionOperateConversationsResponse(
                data = readObject(json.fields["data"], SessionOperateConversationsData::fromJson),
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
