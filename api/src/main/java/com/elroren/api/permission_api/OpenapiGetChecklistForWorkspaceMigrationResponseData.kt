/*
 * Maps a response payload holding an optional list of checklist items to and from a BamValue
 * object, using the single key "checklist" in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * return a [OpenapiGetChecklistForWorkspaceMigrationResponseData?] instance.
 */
data class OpenapiGetChecklistForWorkspaceMigrationResponseData(
    val checklist: List<OpenapiChecklistItem>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "checklist" to checklist.bamValueOrNull(),
    )

    companion object {
        // A null input yields null, not an empty instance; each list element is unwrapped with
        // readObject before OpenapiChecklistItem.fromJson parses it.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetChecklistForWorkspaceMigrationResponseData? = json?.let {
            OpenapiGetChecklistForWorkspaceMigrationResponseData(
                checklist = it.fields["checklist"].readList { el -> el.readObject { b -> OpenapiChecklistItem.fromJson(b) } }
            )
        }
    }
}
