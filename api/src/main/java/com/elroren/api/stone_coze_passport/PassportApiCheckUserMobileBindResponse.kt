/*
 * Wraps the check-mobile-bind reply: a numeric result code, a message and a nested
 * PassportApiCheckUserMobileBindData. toJson writes the three keys. fromJson reads them back and
 * hands the data object, through readObject, to the nested type's fromJson.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiCheckUserMobileBindResponse(
    /** 返回结果码 */
    val code: Double? = null,
    /** 返回结果文案 */
    val msg: String? = null,
    val data: PassportApiCheckUserMobileBindData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiCheckUserMobileBindResponse? {
            if (json == null) return null
            return PassportApiCheckUserMobileBindResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { PassportApiCheckUserMobileBindData.fromJson(it) },
            )
        }
    }
}
