/*
 * Holds the code and message of a template image deletion reply and converts them to and from a
 * Bam JSON object with the keys "code" and "msg".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminMDeleteTemplateImageResponse(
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
         * A null object returns null. code is read by readInt64 and msg by readString, mirroring
         * the two writers used in toJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminMDeleteTemplateImageResponse? {
            if (json == null) { return null }
            return AdminMDeleteTemplateImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
