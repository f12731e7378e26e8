/*
 * Carries the fields for updating a task example category: its id, name, numeric index, and the
 * lists of job and scene ids. toJson writes each field under its snake_case key, and fromJson
 * reads the same keys back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * index is a Double, while categoryId and every list element are plain strings. None of them uses
 * the int64 helpers that the response codes use.
 */
data class AdminUpdateTaskExampleCategoryRequest(
    val categoryId: String? = null,
    val name: String? = null,
    val index: Double? = null,
    val jobIds: List<String>? = null,
    val sceneIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_id" to categoryId.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "index" to index.bamValueOrNull(),
        "job_ids" to jobIds.bamValueOrNull(),
        "scene_ids" to sceneIds.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTaskExampleCategoryRequest? {
            if (json == null) return null
            // readList walks each list, and readString converts each element. A missing key
            // reaches readList as null.
            return AdminUpdateTaskExampleCategoryRequest(
                categoryId = readString(json.fields["category_id"]),
                name = readString(json.fields["name"]),
                index = readDouble(json.fields["index"]),
                jobIds = readList(json.fields["job_ids"]) { readString(it) },
                sceneIds = readList(json.fields["scene_ids"]) { readString(it) },
            )
        }
    }
}
