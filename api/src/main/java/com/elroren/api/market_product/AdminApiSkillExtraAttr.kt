/*
 * Wraps an optional list of recommended query strings under the key "recommend_queries" and reads
 * it back element by element with readString.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class AdminApiSkillExtraAttr(
    val recommendQueries: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "recommend_queries" to bamValueOrNull(recommendQueries)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSkillExtraAttr? {
            if (json == null) return null
            return AdminApiSkillExtraAttr(
                recommendQueries = readList(json.fields["recommend_queries"]) { value -> readString(value) }
            )
        }
    }
}
