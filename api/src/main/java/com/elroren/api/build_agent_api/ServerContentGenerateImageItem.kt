/*
 * Pairs a numeric index with a list of ServerGenerateImageURL entries and converts both to and
 * from a BamValue object keyed "index" and "image_urls".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerContentGenerateImageItem(
    val index: Double? = null,
    val imageUrls: List<ServerGenerateImageURL>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "index" to bamValueOrNull(index),
        "image_urls" to bamValueOrNull(imageUrls),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerContentGenerateImageItem? = json?.let {
            ServerContentGenerateImageItem(
                index = it.fields["index"].readDouble(),
                imageUrls = it.fields["image_urls"].readList { item -> item.readObject { ServerGenerateImageURL.fromJson(it) } },
            )
        }
    }
}
