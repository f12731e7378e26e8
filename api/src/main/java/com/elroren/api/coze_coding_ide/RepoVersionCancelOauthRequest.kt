/*
 * Holds an integration id and a space id as strings. toJson writes each through the int64 number
 * helper under snake_case keys, and fromJson reads them back with readInt64.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionCancelOauthRequest(
    val integrationId: String? = null,
    val spaceId: String? = null
) : BamJsonSerializable {
    
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "integration_id" to bamInt64NumberOrNull(integrationId),
        "space_id" to bamInt64NumberOrNull(spaceId)
    )
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionCancelOauthRequest? {
            // A null object yields null; otherwise each id is whatever readInt64 returns for its
            // key.
            if (json == null) return null
            
            return RepoVersionCancelOauthRequest(
                integrationId = json.fields["integration_id"].readInt64(),
                spaceId = json.fields["space_id"].readInt64()
            )
        }
    }
}
