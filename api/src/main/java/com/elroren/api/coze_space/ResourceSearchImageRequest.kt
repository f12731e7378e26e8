/*
 * Carries an image search query and the number of results wanted, and converts both to and from
 * BamValue under the keys query and count.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ResourceSearchImageRequest(
    /**
     * 搜索关键词。
     */
    val query: String? = null,

    /**
     * 搜索数量。
     */
    val count: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "query" to bamValueOrNull(this.query),
        "count" to bamValueOrNull(this.count),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceSearchImageRequest? {
            if (json == null) return null
            return ResourceSearchImageRequest(
                query = readString(json.fields["query"]),
                count = readDouble(json.fields["count"]),
            )
        }
    }
}
