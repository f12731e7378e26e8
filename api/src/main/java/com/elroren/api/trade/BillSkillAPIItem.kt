/*
 * Holds an API id and name and converts them to and from a JSON object. toJson and fromJson share
 * the keys api_id and api_name.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BillSkillAPIItem(
    val apiId: String? = null,
    val apiName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "api_id" to bamValueOrNull(apiId),
        "api_name" to bamValueOrNull(apiName),
    )

    companion object {
        // A null object yields null. Any other object yields an item whose two strings are each
        // read separately through readString.
        fun fromJson(json: BamValue.ObjectValue?): BillSkillAPIItem? {
            val raw = json ?: return null
            return BillSkillAPIItem(
                readString(raw.fields["api_id"]),
                readString(raw.fields["api_name"]),
            )
        }
    }
}
