/*
 * Carries one project ID for a remote-repository request and converts it to and from a JSON object
 * under "project_id". The string ID passes through the int64 write and read helpers.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetRemoteRequest(
    val projectId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
        )
    }

    companion object {
        /**
         * A null object gives a null result, not an empty request.
         */
        fun fromJson(json: ObjectValue?): RepoVersionGetRemoteRequest? {
            return json?.let {
                RepoVersionGetRemoteRequest(
                    readInt64(it.fields["project_id"]),
                )
            }
        }
    }
}
