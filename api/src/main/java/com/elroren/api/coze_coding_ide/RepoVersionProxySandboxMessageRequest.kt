/*
 * Carries a project id, a method name and a params string for a sandbox message, and maps them to
 * and from a BamValue object under capitalised keys.
 */
package com.elroren.api.coze_coding_ide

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
    val params: String? = null
) : BamJsonSerializable {
    /**
     * projectID is a String in Kotlin but goes out through bamInt64NumberOrNull and comes back
     * through readInt64, so both directions use the same ProjectID key.
     */
    override fun toJson() = bamObject(
        "ProjectID" to bamInt64NumberOrNull(projectID),
        "Method" to bamValueOrNull(method),
        "Params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            RepoVersionProxySandboxMessageRequest(
                projectID = readInt64(it.fields["ProjectID"]),
                method = readString(it.fields["Method"]),
                params = readString(it.fields["Params"]),
            )
        }
    }
}
