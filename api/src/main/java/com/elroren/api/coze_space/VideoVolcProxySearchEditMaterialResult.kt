/*
 * Holds a search result made of a total and a list of edit material details, converted to and from
 * a BamValue object. fromJson reads the detail list by passing each element through readObject and
 * then the detail type's own fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoVolcProxySearchEditMaterialResult(
    val total: Double? = null,
    val detail: List<VideoVolcProxyEditMaterialDetail>? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "Total" to bamValueOrNull(total),
        "Detail" to bamValueOrNull(detail),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxySearchEditMaterialResult? {
            if (json == null) return null
            return VideoVolcProxySearchEditMaterialResult(
                total = json.fields["Total"].readDouble(),
                detail = json.fields["Detail"].readList { value -> value.readObject { VideoVolcProxyEditMaterialDetail.fromJson(it) } },
            )
        }
    }
}
