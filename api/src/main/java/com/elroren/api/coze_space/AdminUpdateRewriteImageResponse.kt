/*
 * Converts an update response made of a code and a message to and from a BamValue object. toJson
 * and fromJson use the same keys, so output from toJson reads back through fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminUpdateRewriteImageResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin but is written out as an int64 number.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateRewriteImageResponse? {
            if (json == null) {
                return null
            }
            return AdminUpdateRewriteImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
