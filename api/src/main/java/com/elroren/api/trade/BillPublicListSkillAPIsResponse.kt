/*
 * Reply to the skill API list request, shaped like the usage-by-date reply, with nested list data,
 * a numeric code and a message that convert to and from JSON under the same names.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicListSkillAPIsResponse(
    val data: BillSkillAPIListData? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIsResponse? {
            if (json == null) return null
            // Nested data is parsed through readObject with BillSkillAPIListData.fromJson, and
            // code is read as a Double to match its type.
            return BillPublicListSkillAPIsResponse(
                data = readObject(json.fields["data"]) { BillSkillAPIListData.fromJson(it) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
