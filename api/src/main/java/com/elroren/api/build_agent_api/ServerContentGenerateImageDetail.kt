/*
 * Wraps the list of generated image entries, writing it under "images" and rebuilding each element
 * with ServerContentGenerateImageItem.fromJson on the way back.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerContentGenerateImageDetail(
    val images: List<ServerContentGenerateImageItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "images" to bamValueOrNull(images),
    )

    companion object {
        // A null object yields null, not an empty detail, because of the safe-call let.
        fun fromJson(json: BamValue.ObjectValue?): ServerContentGenerateImageDetail? = json?.let {
            ServerContentGenerateImageDetail(
                images = it.fields["images"].readList { item -> item.readObject { ServerContentGenerateImageItem.fromJson(it) } },
            )
        }
    }
}
