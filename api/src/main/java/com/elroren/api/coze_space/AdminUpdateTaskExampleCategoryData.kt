/*
 * Wraps one AdminTaskExampleCategory under the category_info key. Encoding goes through
 * bamValueOrNull, and decoding is handed to AdminTaskExampleCategory.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminUpdateTaskExampleCategoryData(
    val categoryInfo: AdminTaskExampleCategory? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_info" to categoryInfo.bamValueOrNull(),
    )

    companion object {
        // A null object gives null rather than an empty wrapper. A missing key passes null to
        // readObject, and its lambda builds the nested category.
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTaskExampleCategoryData? {
            if (json == null) return null
            return AdminUpdateTaskExampleCategoryData(
                categoryInfo = readObject(json.fields["category_info"]) { AdminTaskExampleCategory.fromJson(it) },
            )
        }
    }
}
