/*
 * Request naming the integration and space whose OAuth configuration is wanted, converted to and
 * from a BamValue object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetOauthConfigRequest(
    val integrationId: String? = null,
    val spaceId: String? = null
) : BamJsonSerializable {
    /**
     * Both ids are Strings in Kotlin, yet they go out as int64 numbers via bamInt64NumberOrNull
     * and come back through readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "integration_id" to bamInt64NumberOrNull(this.integrationId),
        "space_id" to bamInt64NumberOrNull(this.spaceId)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetOauthConfigRequest? = json?.let {
            RepoVersionGetOauthConfigRequest(
                integrationId = readInt64(it.fields["integration_id"]),
                spaceId = readInt64(it.fields["space_id"])
            )
        }
    }
}
