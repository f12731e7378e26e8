/*
 * Carries the reply to a bot-task submission as three nullable strings and converts it to and from
 * a BamValue object. In Kotlin, code is a String, but it goes out through bamInt64NumberOrNull and
 * comes back through readInt64, so in JSON form it is a 64-bit number.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiSubmitBotTaskResponse(
    val aiMsg: String? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "ai_msg" to aiMsg.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitBotTaskResponse? =
            if (json == null) null
            else DeveloperApiSubmitBotTaskResponse(
                aiMsg = json.fields["ai_msg"].readString(),
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
    }
}
