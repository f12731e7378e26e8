/*
 * Converts a committer record of three optional strings (id, name and commit time) to and from a
 * BamValue object. toJson and fromJson use the same wire keys, so each method reads the fields the
 * other writes. The property commitTime travels under the snake_case key commit_time.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundCommitter(
    val id: String? = null,
    val name: String? = null,
    val commitTime: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to id.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "commit_time" to commitTime.bamValueOrNull()
        )

    companion object {
        fun fromJson(value: BamValue.ObjectValue?): PlaygroundCommitter? {
            // A null object yields a null committer rather than one with every field empty.
            if (value == null) {
                return null
            }
            return PlaygroundCommitter(
                id = value.fields["id"].readString(),
                name = value.fields["name"].readString(),
                commitTime = value.fields["commit_time"].readString()
            )
        }
    }
}
