/*
 * Carries the result of a migrate call: a text payload plus lists of the IDs that succeeded and
 * failed, converted to and from a BAM object under matching snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiMigrateResponse(
    val `data`: String? = null,
    val successId: List<String>? = null,
    val failedId: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "success_id" to bamInt64ListOrNull(successId),
        "failed_id" to bamInt64ListOrNull(failedId),
    )

    companion object {
        // Each list element is read with readInt64, so the ID lists come back as strings,
        // mirroring the bamInt64ListOrNull writes in toJson. A null input object gives a null
        // response.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMigrateResponse? = json?.let {
            DeveloperApiMigrateResponse(
                `data` = readString(it.fields["data"]),
                successId = readList(it.fields["success_id"]) { item -> readInt64(item) },
                failedId = readList(it.fields["failed_id"]) { item -> readInt64(item) },
            )
        }
    }
}
