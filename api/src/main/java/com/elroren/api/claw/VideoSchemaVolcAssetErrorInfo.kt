/*
 * Carries a Volc asset error code and message to and from a BamValue object keyed error_code and
 * error_msg. Both fields are strings and default to null.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoSchemaVolcAssetErrorInfo(
    val errorCode: String? = null,
    val errorMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "error_code" to bamValueOrNull(errorCode),
            "error_msg" to bamValueOrNull(errorMsg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaVolcAssetErrorInfo? {
            if (json == null) {
                return null
            }
            // Each field is read independently, so an object with only error_msg still yields an
            // instance whose errorCode is null.
            return VideoSchemaVolcAssetErrorInfo(
                errorCode = readString(json.fields["error_code"]),
                errorMsg = readString(json.fields["error_msg"]),
            )
        }
    }
}
