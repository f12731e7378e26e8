/*
 * Wraps the reply to the user-skills query as a code, a message and a nested
 * PublicApiGetUserSkillsData payload. It converts that reply to and from BamValue objects under
 * the keys code, message and data.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * `data` is escaped with backticks because data is a Kotlin modifier keyword. code is held as a
 * Double.
 */
data class PublicApiGetUserSkillsResponse(
    val code: Double? = null,
    val message: String? = null,
    val `data`: PublicApiGetUserSkillsData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(`data`),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserSkillsResponse? =
            if (json == null) {
                null
            } else {
                // The payload is passed through readObject, which hands the nested object to
                // PublicApiGetUserSkillsData.fromJson.
                PublicApiGetUserSkillsResponse(
                    code = readDouble(json.fields["code"]),
                    message = readString(json.fields["message"]),
                    `data` = readObject(json.fields["data"]) { PublicApiGetUserSkillsData.fromJson(it) },
                )
            }
    }
}
