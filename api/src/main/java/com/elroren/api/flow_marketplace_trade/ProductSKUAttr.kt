/*
 * Models one custom SKU attribute as a key/value pair of strings and converts it to and from a
 * BamValue object with "key" and "value" fields.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * SKU 自定义属性
 */
data class ProductSKUAttr(
    /**
     * SKU属性名称
     */
    val key: String? = null,
    /**
     * SKU属性值
     */
    val value: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "key" to key.bamValueOrNull(),
        "value" to value.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductSKUAttr? {
            // A null input returns null. Otherwise both fields are read as strings, which matches
            // what toJson writes.
            if (json == null) return null
            return ProductSKUAttr(
                key = json.fields["key"].readString(),
                value = json.fields["value"].readString(),
            )
        }
    }
}
