/*
 * Converts the landing-config API reply between a Kotlin value and a BamValue object tree. toJson
 * writes code, message and data under the same key names. fromJson reads them back and hands the
 * nested data object to AdminApiGetLandingConfigData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiGetLandingConfigResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiGetLandingConfigData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )

    companion object {
        // A null input gives null, not an instance whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiGetLandingConfigResponse? {
            val obj = json ?: return null
            return AdminApiGetLandingConfigResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
                data = readObject(obj.fields["data"]) { AdminApiGetLandingConfigData.fromJson(it) },
            )
        }
    }
}
