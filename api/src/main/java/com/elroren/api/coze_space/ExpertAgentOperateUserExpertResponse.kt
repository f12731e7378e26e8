/*
 * Holds the reply to the operate-user-expert request as a code and a message, convertible to and
 * from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ExpertAgentOperateUserExpertResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String in Kotlin but is written with the int64 number helper, and fromJson reads
     * it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentOperateUserExpertResponse? =
            json?.let {
                ExpertAgentOperateUserExpertResponse(
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                )
            }
    }
}
