/*
 * Converts the skill-set listing response envelope to and from a BamValue object with an optional
 * numeric code, message and nested AdminApiListSkillSetsData under "data".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiListSkillSetsResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: AdminApiListSkillSetsData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data)
        )

    companion object {
        // Null input gives null; each key is read on its own, and the "data" field is parsed by
        // AdminApiListSkillSetsData.fromJson, which in turn reads the skill-set list.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiListSkillSetsResponse? {
            if (json == null) return null
            return AdminApiListSkillSetsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { AdminApiListSkillSetsData.fromJson(it) }
            )
        }
    }
}
