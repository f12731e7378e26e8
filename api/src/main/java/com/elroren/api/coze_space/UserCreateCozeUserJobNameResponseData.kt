/*
 * Carries the nested data of the create response: a comment, a category string, a list of
 * generated task items and a pass flag. The Kotlin property names map to snake_case keys such as
 * gen_tasks and is_pass, and toJson writes the same keys that fromJson reads.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserCreateCozeUserJobNameResponseData(
    val comment: String? = null,
    val categorize: String? = null,
    val genTasks: List<UserGenTaskItem>? = null,
    val isPass: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "comment" to bamValueOrNull(comment),
        "categorize" to bamValueOrNull(categorize),
        "gen_tasks" to bamValueOrNull(genTasks),
        "is_pass" to bamValueOrNull(isPass)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCreateCozeUserJobNameResponseData? {
            if (json == null) return null
            // Each gen_tasks element is read as an object and passed to UserGenTaskItem.fromJson,
            // so readList and readObject decide what happens to elements that are not objects.
            return UserCreateCozeUserJobNameResponseData(
                readString(json.fields["comment"]),
                readString(json.fields["categorize"]),
                readList(json.fields["gen_tasks"]) { readObject(it) { value -> UserGenTaskItem.fromJson(value) } },
                readBoolean(json.fields["is_pass"])
            )
        }
    }
}
