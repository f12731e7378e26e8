/*
 * Carries the list of task example categories from the admin category call and converts it to and
 * from its JSON object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminGetTaskExampleCategoryListData(
    val exampleCategories: List<AdminTaskExampleCategory>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "example_categories" to bamValueOrNull(exampleCategories),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminGetTaskExampleCategoryListData? {
            if (json == null) return null
            // Each element of example_categories goes through readObject with
            // AdminTaskExampleCategory.fromJson, so the list is rebuilt one item at a time.
            return AdminGetTaskExampleCategoryListData(
                exampleCategories = readList(json.fields["example_categories"]) { readObject(it, AdminTaskExampleCategory::fromJson) },
            )
        }
    }
}
