/*
 * Wraps a list-email reply: a return code, a message and an optional EmailEmailListData page.
 * toJson and fromJson use the same three keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class EmailEmailListResponse(
    /**
    返回码
    */
    val code: String? = null,
    val msg: String? = null,
    val data: EmailEmailListData? = null,
) : BamJsonSerializable {
    /**
     * Code is kept as a string but written as an int64 number. The nested data page is serialized
     * through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EmailEmailListResponse? {
            if (json == null) return null
            // The data field goes through readObject and then EmailEmailListData.fromJson, so the
            // page is parsed by that class's own rules.
            return EmailEmailListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { v -> EmailEmailListData.fromJson(v) },
            )
        }
    }
}
