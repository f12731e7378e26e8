/*
 * Request for listing skill APIs, carrying only an optional enterprise id that toJson writes as
 * enterprise_id and fromJson reads back from that key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillPublicListSkillAPIsRequest(
    val enterpriseId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_id" to bamValueOrNull(enterpriseId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BillPublicListSkillAPIsRequest? {
            // A null object gives null instead of a request.
            if (json == null) return null
            return BillPublicListSkillAPIsRequest(
                enterpriseId = readString(json.fields["enterprise_id"]),
            )
        }
    }
}
