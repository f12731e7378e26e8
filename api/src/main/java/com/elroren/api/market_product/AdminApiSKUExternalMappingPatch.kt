/*
 * Holds a request to bind and unbind external info entries on one SKU, and converts it to and from
 * a BamValue object. toJson writes each property under a snake_case key, and fromJson reads the
 * same keys back, so renaming a key in one requires renaming it in the other.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminApiSKUExternalMappingPatch(
    val skuId: String? = null,
    val binds: List<ProductCommonSKUExternalInfo>? = null,
    val unbinds: List<ProductCommonSKUExternalInfo>? = null
) : BamJsonSerializable {
    /**
     * skuId is a String in Kotlin but passes through the Int64 helper, unlike the two lists, which
     * use the plain value helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sku_id" to skuId.bamInt64NumberOrNull(),
        "binds" to binds.bamValueOrNull(),
        "unbinds" to unbinds.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSKUExternalMappingPatch? = json?.let { AdminApiSKUExternalMappingPatch(
            skuId = json.fields["sku_id"].readInt64(),
            binds = json.fields["binds"].readList { it.readObject { ProductCommonSKUExternalInfo.fromJson(it) } },
            unbinds = json.fields["unbinds"].readList { it.readObject { ProductCommonSKUExternalInfo.fromJson(it) } },
        ) }
    }
}
