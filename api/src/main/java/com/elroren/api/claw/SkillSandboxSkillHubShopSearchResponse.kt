/*
 * Maps the shop search reply to and from a BamValue JSON object; its data field is a list of
 * product entries. Decoding passes each list element to the product type's fromJson, and encoding
 * passes the list to bamValueOrNull.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SkillSandboxSkillHubShopSearchResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<SkillSandboxSkillHubShopSearchProduct>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // Each data element is unwrapped by readObject and decoded by
        // SkillSandboxSkillHubShopSearchProduct.fromJson, so the product's field rules apply to
        // every entry. code is read as a 64-bit value into a String.
        fun fromJson(json: BamValue.ObjectValue?): SkillSandboxSkillHubShopSearchResponse? {
            if (json == null) return null
            return SkillSandboxSkillHubShopSearchResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readList { value -> value.readObject { obj -> SkillSandboxSkillHubShopSearchProduct.fromJson(obj) } },
            )
        }

    }
}
