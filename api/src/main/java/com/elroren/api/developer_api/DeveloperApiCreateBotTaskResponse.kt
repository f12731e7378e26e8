/*
 * Holds the reply to a create-bot-task call, a code and a message, and maps it to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiCreateBotTaskResponse(
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is declared as a String. It is written with bamInt64NumberOrNull and read with
     * readInt64, while msg uses bamValueOrNull and readString, so its wire form follows the int64
     * helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateBotTaskResponse? {
            if (json == null) return null
            return DeveloperApiCreateBotTaskResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
