/*
 * Holds a category id and converts it to and from a BamValue object under the single key
 * category_id. fromJson returns null only when it is handed null.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundGenerateStoreCategoryData(
    val categoryId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateStoreCategoryData? {
            if (json == null) return null
            return PlaygroundGenerateStoreCategoryData(
                categoryId = readString(json.fields["category_id"])
            )
        }
    }

    /**
     * Writes the same category_id key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "category_id" to bamValueOrNull(categoryId)
        )
}
