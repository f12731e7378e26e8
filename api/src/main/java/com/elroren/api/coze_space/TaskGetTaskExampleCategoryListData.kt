/*
 * Wraps the list of task example categories and converts it to and from a BamValue object under
 * the key example_categories.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TaskGetTaskExampleCategoryListData (
    val exampleCategories: List<TaskTaskExampleCategory>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("example_categories" to bamValueOrNull(exampleCategories))
    companion object {
        // Each element is read as an object and decoded by TaskTaskExampleCategory.fromJson. A
        // null object gives null, and renaming the key on one side breaks the round trip.
        fun fromJson(json: BamValue.ObjectValue?): TaskGetTaskExampleCategoryListData? = json?.let { TaskGetTaskExampleCategoryListData(exampleCategories = readList(json.fields["example_categories"]) { readObject(it) { TaskTaskExampleCategory.fromJson(it) } }) }
    }
}
