/*
 * Holds the reply to the skill env-var request: a numeric code, a message and a
 * PublicApiGetSkillEnvVarData payload. toJson writes each field under its snake_case key via
 * bamValueOrNull, and fromJson reads the same keys back, so the pair round-trips all three fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiGetSkillEnvVarResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiGetSkillEnvVarData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillEnvVarResponse? {
            val obj = json ?: return null
            return PublicApiGetSkillEnvVarResponse(
                code = readDouble(obj.fields["code"]),
                message = readString(obj.fields["message"]),
                data = readObject(obj.fields["data"]) { PublicApiGetSkillEnvVarData.fromJson(it) },
            )
        }
    }
}
