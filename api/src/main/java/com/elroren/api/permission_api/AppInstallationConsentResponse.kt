/*
 * Holds the code and message of an installation consent response and converts them to and from a
 * BamValue object under the keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AppInstallationConsentResponse(
    /**
     * 错误码
     */
    val code: Double? = null,
    /**
     * 错误信息
     */
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {

        // Null input gives null, not an empty response.
        fun fromJson(json: BamValue.ObjectValue?): AppInstallationConsentResponse? {
            if (json == null) return null
            return AppInstallationConsentResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
