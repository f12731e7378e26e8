/*
 * Holds the data of a batch HTML-to-image response as one map under res_images_map. The values
 * stay raw BamValue trees: readJsonObject reads them in and bamValueOrNull writes them back
 * unchanged, so each caller must interpret the entries itself.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ImageBatchHtmlToImageResponseData(
    val resImagesMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "res_images_map" to bamValueOrNull(resImagesMap)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ImageBatchHtmlToImageResponseData? {
            if (json == null) return null
            return ImageBatchHtmlToImageResponseData(
                resImagesMap = readJsonObject(json.fields["res_images_map"])
            )
        }
    }
}
