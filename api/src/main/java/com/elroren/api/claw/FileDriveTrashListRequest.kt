/*
 * Carries a page request for the trash list, with an optional limit and cursor, and converts it to
 * and from BamValue objects.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class FileDriveTrashListRequest(
    val limit: Double? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("limit" to bamValueOrNull(limit), "cursor" to bamValueOrNull(cursor))
    companion object {
        // A null object gives a null request, and a missing key leaves its field null.
        fun fromJson(json: BamValue.ObjectValue?): FileDriveTrashListRequest? = if (json == null) null else FileDriveTrashListRequest(readDouble(json.fields["limit"]), readString(json.fields["cursor"]))
    }
}
