/*
 * Holds the code and message returned for a reference image deletion and maps them to and from a
 * Bam JSON object under "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminMDeleteReferenceImageResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin but is encoded with the int64 number helper. msg, by contrast,
     * goes through the generic bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminMDeleteReferenceImageResponse? {
            if (json == null) { return null }
            return AdminMDeleteReferenceImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
