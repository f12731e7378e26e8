/*
 * Wraps the video text style listing result in a code, msg and data envelope and converts it to
 * and from a BamValue object. It passes the nested data to AdminListVideoTextStyleData.fromJson,
 * which parses the style list and the paging fields.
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

data class AdminListVideoTextStyleResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListVideoTextStyleData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListVideoTextStyleResponse? {
            if (json == null) return null
            return AdminListVideoTextStyleResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminListVideoTextStyleData.fromJson(it) }
            )
        }
    }
}
