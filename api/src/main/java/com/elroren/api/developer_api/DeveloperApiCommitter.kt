/*
 * Holds a committer's id, name and commit time, and converts them to and from a BamValue object.
 * Both directions use the same three keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiCommitter(
    val id: String? = null,
    val name: String? = null,
    val commitTime: String? = null
) : BamJsonSerializable {

    /**
     * The Kotlin property commitTime maps to the snake_case key commit_time. fromJson must read
     * that same key, or the value is lost on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "commit_time" to bamValueOrNull(commitTime)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCommitter? {
            // A null input returns null. Each field is read on its own, so one missing key leaves
            // only that field unset.
            if (json == null) return null
            return DeveloperApiCommitter(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                commitTime = readString(json.fields["commit_time"])
            )
        }
    }
}
