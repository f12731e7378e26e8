/*
 * Holds an optional video asset id and type, and converts them to and from a BamValue object under
 * the keys id and asset_type.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonVideoAsset(
    val id: String? = null,
    val assetType: CommonVideoAssetType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "asset_type" to assetType.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonVideoAsset? {
            // A null object yields a null asset rather than one with every field unset.
            if (json == null) {
                return null
            }
            return CommonVideoAsset(
                id = json.fields["id"].readString(),
                assetType = CommonVideoAssetType.fromJson(json.fields["asset_type"]),
            )
        }
    }
}
