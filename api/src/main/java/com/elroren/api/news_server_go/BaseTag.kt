/*
 * Converts an optional category and keyword pair to and from a BAM object, using the same two key
 * names in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class BaseTag(
    val category: String? = null,
    val keyword: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category" to bamValueOrNull(category),
        "keyword" to bamValueOrNull(keyword)
    )

    companion object {
        // Null input gives null, not a tag with null fields; each key is read with readString.
        fun fromJson(json: BamValue.ObjectValue?): BaseTag? {
            if (json == null) return null
            return BaseTag(
                category = readString(json.fields["category"]),
                keyword = readString(json.fields["keyword"])
            )
        }
    }
}
