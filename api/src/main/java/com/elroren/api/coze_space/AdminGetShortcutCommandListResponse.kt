/*
 * Wraps the reply to the shortcut command list call as a code, a message and a nested data object.
 * fromJson reads the three keys and passes data to AdminGetShortcutCommandListData.fromJson
 * through readObject, and toJson writes the same keys back.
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

data class AdminGetShortcutCommandListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminGetShortcutCommandListData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but goes out through the int64 number helper, which matches the
     * readInt64 used when reading it in.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminGetShortcutCommandListResponse? {
            if (json == null) return null
            return AdminGetShortcutCommandListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], AdminGetShortcutCommandListData::fromJson),
            )
        }
    }
}
