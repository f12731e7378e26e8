/*
 * Holds a response code and message and maps them to and from a Bam JSON object under the keys
 * "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminMDelUriResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )
    }

    companion object {
        /**
         * Null input gives null. Otherwise code, though typed as String, is read with readInt64,
         * matching the int64 number helper that toJson writes it with.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminMDelUriResponse? {
            if (json == null) { return null }
            return AdminMDelUriResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
