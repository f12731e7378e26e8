/*
 * Holds a user query string and a list of file strings, writing them to a JSON object under
 * snake_case keys and reading them back from one.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ProjectGetUserQueryForCreateData(
    val userQuery: String? = null,
    val files: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_query" to bamValueOrNull(userQuery),
            "files" to bamValueOrNull(files)
        )
    }

    companion object {
        /**
         * Returns null only for a null object; each field is read on its own, and files is read
         * element by element with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserQueryForCreateData? {
            if (json == null) return null
            return ProjectGetUserQueryForCreateData(
                    readString(json.fields["user_query"]),
                    readList(json.fields["files"]) { readString(it) }
            )
        }
    }
}
