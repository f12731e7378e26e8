/*
 * Carries one optional project id to and from a BamValue object under the key project_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxGetFileInterfaceConfigReq(
    val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamValueOrNull(this.projectId),
    )

    companion object {
        // A null object returns null; an object lacking project_id still yields an instance, built
        // from readString on a null lookup.
        fun fromJson(json: BamValue.ObjectValue?): SandboxGetFileInterfaceConfigReq? =
            json?.let {
                SandboxGetFileInterfaceConfigReq(
                    projectId = readString(json.fields["project_id"]),
                )
            }
    }
}
