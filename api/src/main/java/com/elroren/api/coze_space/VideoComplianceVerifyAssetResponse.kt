/*
 * Carries the code and message of a compliance-verification reply between Kotlin and a BamValue
 * object, with toJson and fromJson sharing the two keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class VideoComplianceVerifyAssetResponse (
    /**
     * Error code.
     */
    val code: String? = null,
    /**
     * Error message.
     */
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is written with the int64 number helper and read back with readInt64, while msg uses
     * the plain value and string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoComplianceVerifyAssetResponse? {
            if (json == null) return null
            return VideoComplianceVerifyAssetResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

}
