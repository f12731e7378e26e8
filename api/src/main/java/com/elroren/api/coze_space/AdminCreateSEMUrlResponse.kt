/*
 * Holds the code and message returned for the SEM URL create request, and maps them to and from a
 * BamValue object with the same keys in toJson and fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminCreateSEMUrlResponse(
    val code: String? = null,  // 错误码
    val msg: String? = null,  // 错误信息
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateSEMUrlResponse? {
            // A null object yields null. Otherwise code is read with readInt64 into a String
            // field, matching the int64 helper used when writing.
            json ?: return null
            return AdminCreateSEMUrlResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
