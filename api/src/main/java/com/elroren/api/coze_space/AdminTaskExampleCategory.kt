/*
 * Pairs a TaskTaskExampleCategory with an index and converts the pair to and from a BAM JSON
 * object under the category_info and index keys, with the nested category parsed by
 * TaskTaskExampleCategory.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject

data class AdminTaskExampleCategory(
    val categoryInfo: TaskTaskExampleCategory? = null,
    val index: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "category_info" to bamValueOrNull(categoryInfo),
            "index" to bamValueOrNull(index),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminTaskExampleCategory? {
            // A null object returns null before any field lookup, so an absent category entry
            // stays absent.
            if (json == null) return null
            return AdminTaskExampleCategory(
                categoryInfo = json.fields["category_info"].readObject { TaskTaskExampleCategory.fromJson(it) },
                index = json.fields["index"].readDouble()
            )
        }
    }
}
