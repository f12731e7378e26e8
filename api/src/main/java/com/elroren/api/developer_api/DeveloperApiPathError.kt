/*
 * Describes a path error as optional start and end strings plus a list of path steps, and converts
 * it to and from a BamValue object using the same three keys in both directions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiPathError(
    val start: String? = null,
    val end: String? = null,
    val path: List<String>? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; path is rebuilt element by element through readString, so its
         * entries are decoded the same way as start and end.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPathError? {
            if (json == null) return null
            return DeveloperApiPathError(
                start = json.fields["start"].readString(),
                end = json.fields["end"].readString(),
                path = json.fields["path"].readList { it.readString() },
            )
        }
    }

    /**
     * Writes path as a whole list through bamValueOrNull, whereas fromJson decodes it one element
     * at a time.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "start" to start.bamValueOrNull(),
        "end" to end.bamValueOrNull(),
        "path" to path.bamValueOrNull(),
    )
}
