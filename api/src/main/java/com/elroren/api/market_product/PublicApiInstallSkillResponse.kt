/*
 * Wraps the reply to an install-skill call: a numeric code, a message and an optional data object.
 * fromJson reads all three keys and passes the nested data object to
 * PublicApiInstallSkillData.fromJson, while toJson writes the same keys and hands data to
 * bamValueOrNull whole.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicApiInstallSkillResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiInstallSkillData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiInstallSkillResponse? {
            if (json == null) {
                return null
            }
            return PublicApiInstallSkillResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { nested -> PublicApiInstallSkillData.fromJson(nested) }
            )
        }
    }
}
