/*
 * Holds the parameters for listing image tags, a numeric size and a string cursor. It converts
 * them to and from a BamValue object under the keys size and cursor.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminListImageTagRequest(
    val size: Double? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListImageTagRequest? {
            if (json == null) return null
            return AdminListImageTagRequest(
                readDouble(json.fields["size"]),
                readString(json.fields["cursor"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "size" to bamValueOrNull(size),
        "cursor" to bamValueOrNull(cursor),
    )
}
