/*
 * Models a batch of image generation items plus a total count, mapping each item through
 * ServerGenerateImageItem so that nested objects are converted in both directions under the same
 * keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerGenerateImage(
    val images: List<ServerGenerateImageItem>? = null,
    val totalCount: Double? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "images" to bamValueOrNull(images),
        "total_count" to bamValueOrNull(totalCount),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerGenerateImage? {
            if (json == null) return null
            // Each list element goes through readObject and then ServerGenerateImageItem.fromJson,
            // so nesting is parsed one level at a time. totalCount is a Double, so a count of 3 is
            // held as 3.0.
            return ServerGenerateImage(
                images = readList(json.fields["images"]) { item -> readObject(item) { ServerGenerateImageItem.fromJson(it) } },
                totalCount = readDouble(json.fields["total_count"]),
            )
        }
    }
}
