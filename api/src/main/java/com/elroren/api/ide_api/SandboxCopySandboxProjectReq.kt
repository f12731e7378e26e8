/*
 * Request naming a source and a target sandbox project for a copy, converted to and from a two-key
 * JSON object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class SandboxCopySandboxProjectReq(
    val oldProjectId: String? = null,
    val newProjectId: String? = null,
) : BamJsonSerializable {
    /**
     * Ids are held as Kotlin strings but written as int64 numbers, and readInt64 turns them back
     * into strings on read.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "old_project_id" to bamInt64NumberOrNull(oldProjectId),
        "new_project_id" to bamInt64NumberOrNull(newProjectId),
    )
    companion object { fun fromJson(json: BamValue.ObjectValue?): SandboxCopySandboxProjectReq? = json?.let { SandboxCopySandboxProjectReq(oldProjectId = readInt64(it.fields["old_project_id"]), newProjectId = readInt64(it.fields["new_project_id"])) } }
}
