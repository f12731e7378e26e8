/*
 * Holds a user query and a list of file strings, and converts them to and from a BamValue object
 * under user_query and files.
 */
package com.elroren.api.ide_api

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_query" to userQuery.bamValueOrNull(),
        "files" to files.bamValueOrNull()
    )

    companion object {
        // readList applies readString to each item of files, so each element is read the same way
        // as user_query. A null json returns null.
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserQueryForCreateData? {
            if (json == null) {
                return null
            }
            return ProjectGetUserQueryForCreateData(
                userQuery = json.fields["user_query"].readString(),
                files = json.fields["files"].readList { item -> item.readString() }
            )
        }
    }
}
