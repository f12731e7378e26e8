/*
 * Maps one visibility rule of a leads form to and from a BamValue object under the keys "field",
 * "op" and "value", each held as a nullable string. The key strings in toJson and fromJson must
 * stay identical, or a rule that is written out would not be found when it is read back.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property defaults to null, so a rule can be built with any subset of the three entries
 * set.
 */
data class PublicApiBuildLeadsFormFieldVisible(
    val field: String? = null,
    val op: String? = null,
    val value: String? = null,
) : BamJsonSerializable {
    /** 序列化为 BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "field" to bamValueOrNull(field),
            "op" to bamValueOrNull(op),
            "value" to bamValueOrNull(value),
        )

    companion object {
        /** 从 BamValue.ObjectValue 反序列化，json 为 null 时返回 null */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBuildLeadsFormFieldVisible? {
            if (json == null) return null
            return PublicApiBuildLeadsFormFieldVisible(
                field = readString(json.fields["field"]),
                op = readString(json.fields["op"]),
                value = readString(json.fields["value"]),
            )
        }
    }
}
