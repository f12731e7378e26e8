/*
 * Carries an asset's id and type between Kotlin and the JSON form, reading asset_id and type in
 * fromJson and writing the same snake_case keys in toJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CommonAsset(
    val assetId: String? = null,
    val type: Double? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonAsset? {
            if (json == null) return null
            // type is kept as a plain Double from readDouble rather than mapped to an enum, so any
            // number the server sends is held unchanged.
            return CommonAsset(
                assetId = readString(json.fields["asset_id"]),
                type = readDouble(json.fields["type"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "asset_id" to bamValueOrNull(assetId),
            "type" to bamValueOrNull(type)
        )
    }
}
