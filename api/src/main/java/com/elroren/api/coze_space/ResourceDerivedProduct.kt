/*
 * Converts a derived product record to and from a BamValue object, with each camelCase property
 * under a snake_case key. Nested values are handled by their own classes: the type by
 * ResourceDerivedProductType and the payload by ResourceDerivedProductPayload.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceDerivedProduct(
    val derivedProductType: ResourceDerivedProductType? = null,
    val originFileName: String? = null,
    val originFileUri: String? = null,
    val payload: ResourceDerivedProductPayload? = null,
    val version: Double? = null,
) : BamJsonSerializable {
    /**
     * These key names must match the ones read in fromJson, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "derived_product_type" to derivedProductType.bamValueOrNull(),
        "origin_file_name" to originFileName.bamValueOrNull(),
        "origin_file_uri" to originFileUri.bamValueOrNull(),
        "payload" to payload.bamValueOrNull(),
        "version" to version.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceDerivedProduct? = json?.let { obj ->
            ResourceDerivedProduct(
                ResourceDerivedProductType.fromJson(obj.fields["derived_product_type"]),
                obj.fields["origin_file_name"].readString(),
                obj.fields["origin_file_uri"].readString(),
                obj.fields["payload"].readObject { value -> ResourceDerivedProductPayload.fromJson(value) },
                obj.fields["version"].readDouble(),
            )
        }
    }
}
