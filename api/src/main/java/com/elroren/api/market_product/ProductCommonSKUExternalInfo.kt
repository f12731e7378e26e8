/*
 * Converts a SKU's external-platform details to and from a BamValue object. toJson and the
 * companion's fromJson use the same six snake_case keys. The nested doudian_extra object is handed
 * to ProductCommonDoudianSKUExternalExtra's own fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProductCommonSKUExternalInfo(
    val platform: String? = null,
    val externalId: String? = null,
    val externalName: String? = null,
    val doudianExtra: ProductCommonDoudianSKUExternalExtra? = null,
    val isTestSku: Boolean? = null,
    val testEnv: String? = null
) : BamJsonSerializable {
    /**
     * Every property goes through bamValueOrNull, including the Boolean and the nested object.
     * Renaming a key here needs the matching change in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "platform" to bamValueOrNull(platform),
        "external_id" to bamValueOrNull(externalId),
        "external_name" to bamValueOrNull(externalName),
        "doudian_extra" to bamValueOrNull(doudianExtra),
        "is_test_sku" to bamValueOrNull(isTestSku),
        "test_env" to bamValueOrNull(testEnv)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProductCommonSKUExternalInfo? {
            // A null input returns null rather than an instance with every field null. Otherwise
            // each key is read by its own call, so the fields are decoded independently of one
            // another.
            if (json == null) return null
            return ProductCommonSKUExternalInfo(
                platform = readString(json.fields["platform"]),
                externalId = readString(json.fields["external_id"]),
                externalName = readString(json.fields["external_name"]),
                doudianExtra = readObject(json.fields["doudian_extra"], ProductCommonDoudianSKUExternalExtra.Companion::fromJson),
                isTestSku = readBoolean(json.fields["is_test_sku"]),
                testEnv = readString(json.fields["test_env"])
            )
        }
    }
}
