/*
 * Pairs a file type with an image and converts the pair to and from a BAM object under the keys
 * file_type and image. fromJson reads the same keys that toJson writes, so a resource survives a
 * round trip.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 定义资源，包括图片等
 *
 * 结构体
 */
public data class FlowMarketplaceInteractionCommonResource(
    /**
     * 资源类型
     */
    public val fileType: FlowMarketplaceInteractionCommonFileType? = null,
    /**
     * 资源内容
     */
    public val image: FlowMarketplaceInteractionCommonImage? = null,
) : BamJsonSerializable {
    /**
     * These key names must stay in step with the ones fromJson reads, or a round trip loses the
     * field.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_type" to bamValueOrNull(value = fileType),
        "image" to bamValueOrNull(value = image),
    )

    public companion object {
        // A null object yields null. Otherwise each field is decoded separately, file_type through
        // the file type's fromJson and image through readObject with the image decoder.
        public fun fromJson(json: BamValue.ObjectValue?): FlowMarketplaceInteractionCommonResource? = json?.let {
            FlowMarketplaceInteractionCommonResource(
                fileType = FlowMarketplaceInteractionCommonFileType.fromJson(it.fields["file_type"]),
                image = readObject(value = it.fields["image"], decode = FlowMarketplaceInteractionCommonImage::fromJson),
            )
        }
    }
}
