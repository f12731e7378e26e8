/*
 * Carries a project ID, a method name and its params, all held as strings, and converts them to
 * and from a BamValue object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class RepoVersionProxySandboxMessageRequest(
    val projectID: String? = null,
    val method: String? = null,
    val params: String? = null,
) : BamJsonSerializable {
    /**
     * ProjectID is a String here, yet it is written with bamInt64NumberOrNull and read with
     * readInt64, unlike Method and Params, which use the plain string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProjectID" to bamInt64NumberOrNull(projectID),
        "Method" to bamValueOrNull(method),
        "Params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionProxySandboxMessageRequest? {
            if (json == null) return null
            return RepoVersionProxySandboxMessageRequest(
                projectID = readInt64(json.fields["ProjectID"]),
                method = readString(json.fields["Method"]),
                params = readString(json.fields["Params"]),
            )
        }
    }
}
