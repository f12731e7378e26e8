/*
 * Models the reply to the skills-installed check: a numeric code, a message and a nested
 * PublicApiCheckSkillsInstalledData. toJson writes them under code, message and data, and fromJson
 * reverses this, handing the data object to PublicApiCheckSkillsInstalledData.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiCheckSkillsInstalledResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiCheckSkillsInstalledData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiCheckSkillsInstalledResponse? = json?.let {
            PublicApiCheckSkillsInstalledResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { PublicApiCheckSkillsInstalledData.fromJson(it) },
            )
        }
    }
}
