/*
 * RPC request for a user's global vibe settings. Its only field is the user id, under "user_id".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ProjectGetVibeGlobalSettingsRPCRequest(
    
    val userId: kotlin.String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamInt64NumberOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeGlobalSettingsRPCRequest? {
            if (json == null) return null
            return ProjectGetVibeGlobalSettingsRPCRequest(
                userId = readInt64(json.fields["user_id"]),
            )
        }
    }
}
