/*
 * Wraps one optional screenshot for an extension plugin listing and converts it to and from a
 * BamValue object under the key screen_shot.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class PublicApiExtensionPluginListingConfig(
    public val screenShot: ProductCommonImageInfo? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject("screen_shot" to bamValueOrNull(screenShot))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiExtensionPluginListingConfig? {
            if (json == null) return null
            // A non-null input always yields a config; its screenShot comes from readObject
            // handing the screen_shot field to ProductCommonImageInfo.fromJson.
            return PublicApiExtensionPluginListingConfig(screenShot = readObject(json.fields["screen_shot"]) { obj ->
                ProductCommonImageInfo.fromJson(obj)
            })
        }
    }
}
