/*
 * Converts an admin delete-task-example-category request to and from a BamValue object, mapping
 * the camelCase property categoryId to the snake_case key "category_id" in both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminDeleteTaskExampleCategoryRequest(
    val categoryId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_id" to bamValueOrNull(categoryId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminDeleteTaskExampleCategoryRequest? {
            // Only a null object gives null; any other object builds a request.
            if (json == null) {
                return null
            }
            return AdminDeleteTaskExampleCategoryRequest(
                categoryId = readString(json.fields["category_id"])
            )
        }
    }
}
