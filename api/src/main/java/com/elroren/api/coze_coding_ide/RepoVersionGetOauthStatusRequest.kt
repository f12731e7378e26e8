/*
 * Carries the integration and space IDs for an OAuth-status lookup and converts them to and from a
 * JSON object under snake_case keys. The IDs are held as strings and pass through the int64
 * helpers in both directions.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetOauthStatusRequest(
    val integrationId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {

    override fun toJson(): ObjectValue {
        return bamObject(
            "integration_id" to bamInt64NumberOrNull(integrationId),
            "space_id" to bamInt64NumberOrNull(spaceId),
        )
    }

    companion object {
        /**
         * A null object gives null. Otherwise the values are passed by position, so they must
         * follow the property order, with integration first.
         */
        fun fromJson(json: ObjectValue?): RepoVersionGetOauthStatusRequest? {
            return json?.let {
                RepoVersionGetOauthStatusRequest(
                    readInt64(it.fields["integration_id"]),
                    readInt64(it.fields["space_id"]),
                )
            }
        }
    }
}
