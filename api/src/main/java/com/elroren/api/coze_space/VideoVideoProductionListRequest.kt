/*
 * Holds two optional numbers, page and size, as Doubles. They are written and read under the keys
 * "page" and "size", and fromJson returns null for a null input.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class VideoVideoProductionListRequest(
    val page : Double? = null,
    val size : Double? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "page" to bamValueOrNull(page),
        "size" to bamValueOrNull(size),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) =
            json?.let {
                VideoVideoProductionListRequest(
                    page = readDouble(json.fields["page"]),
                    size = readDouble(json.fields["size"]),
                )
            }
    }
}
