/*
 * Converts a revert-playground-record reply, which holds a code and a msg, to and from a BamValue
 * object. Unlike the draft-bot reply, it has no data field.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiRevertPlaygroundRecordResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * As in the draft-bot reply, code is a String written with bamInt64NumberOrNull and read with
     * readInt64, so it travels as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRevertPlaygroundRecordResponse? {
            if (json == null) return null
            return DeveloperApiRevertPlaygroundRecordResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
