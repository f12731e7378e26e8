/*
 * Converts a named leads-form step to and from a BamValue object, together with its list of
 * PublicApiBuildLeadsFormField entries. Reading nests two levels: the list is walked item by item,
 * and each item is turned into a field by that class's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiBuildLeadsFormStep(
    val name: String? = null,
    val fields: List<PublicApiBuildLeadsFormField>? = null,
) : BamJsonSerializable {
    /** 序列化为 BamValue.ObjectValue */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "name" to bamValueOrNull(name),
            "fields" to bamValueOrNull(fields),
        )

    companion object {
        /** 从 BamValue.ObjectValue 反序列化，json 为 null 时返回 null */
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBuildLeadsFormStep? {
            if (json == null) return null
            return PublicApiBuildLeadsFormStep(
                name = readString(json.fields["name"]),
                fields = readList(json.fields["fields"]) { item ->
                    readObject(item) { PublicApiBuildLeadsFormField.fromJson(it) }
                },
            )
        }
    }
}
