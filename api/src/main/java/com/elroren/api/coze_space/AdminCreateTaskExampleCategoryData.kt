/*
 * Wraps a single task-example category under the key category_info, as the data of a
 * category-creation reply.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminCreateTaskExampleCategoryData(
    val categoryInfo: AdminTaskExampleCategory? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_info" to categoryInfo.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateTaskExampleCategoryData? {
            if (json == null) return null
            return AdminCreateTaskExampleCategoryData(
                categoryInfo = json.fields["category_info"].readObject { AdminTaskExampleCategory.fromJson(it) }
            )
        }
    }
}
