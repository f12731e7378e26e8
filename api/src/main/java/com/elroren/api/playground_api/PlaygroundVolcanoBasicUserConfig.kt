/*
 * Carries three boolean restrictions on spaces and invitations for a basic user, and converts them
 * to and from a JSON object with each flag under its own snake_case key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PlaygroundVolcanoBasicUserConfig(
    val forbidCreateSapce: Boolean? = null,
    val forbidInviteExternalUser: Boolean? = null,
    val forbidJoinExternalSpace: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "forbid_create_sapce" to forbidCreateSapce.bamValueOrNull(),
        "forbid_invite_external_user" to forbidInviteExternalUser.bamValueOrNull(),
        "forbid_join_external_space" to forbidJoinExternalSpace.bamValueOrNull(),
    )

    companion object {
        // Keys here must match those in toJson letter for letter, including forbid_create_sapce,
        // or a written flag would not be found when read back. A null input object yields null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundVolcanoBasicUserConfig? = json?.let {
            PlaygroundVolcanoBasicUserConfig(
                forbidCreateSapce = it.fields["forbid_create_sapce"].readBoolean(),
                forbidInviteExternalUser = it.fields["forbid_invite_external_user"].readBoolean(),
                forbidJoinExternalSpace = it.fields["forbid_join_external_space"].readBoolean(),
            )
        }
    }
}
