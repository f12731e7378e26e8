/*
 * Holds the list of explore bot categories under the key category. On read, each list element goes
 * through readObject and then DeveloperApiExploreBotCategory.fromJson, so parsing a single
 * category lives in that type.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiGetExploreCategoryListData(
    val category: List<DeveloperApiExploreBotCategory>? = null,
) : BamJsonSerializable {
    /**
     * The whole list is written through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category" to bamValueOrNull(category),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetExploreCategoryListData? = json?.let {
            DeveloperApiGetExploreCategoryListData(
            category = readList(it.fields["category"]) { element -> readObject(element) { obj -> DeveloperApiExploreBotCategory.fromJson(obj) } },

            )
        }
    }
}
