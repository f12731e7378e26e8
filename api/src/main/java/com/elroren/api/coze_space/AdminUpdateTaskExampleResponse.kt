/*
 * Wraps the reply to a task example update as a code, a message and an optional data object, with
 * toJson and fromJson mapping them under the keys code, msg and data.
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

data class AdminUpdateTaskExampleResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminUpdateTaskExampleData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written with bamInt64NumberOrNull and read back with readInt64,
     * so on the wire it travels as a 64-bit integer number, not as text.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTaskExampleResponse? {
            if (json == null) return null
            return AdminUpdateTaskExampleResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject(AdminUpdateTaskExampleData::fromJson),
            )
        }
    }
}
