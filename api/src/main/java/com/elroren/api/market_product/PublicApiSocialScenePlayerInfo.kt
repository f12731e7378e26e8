/*
 * Converts one social scene player's id, name and role type to and from a BAM object. toJson and
 * fromJson use the same three keys, and PublicApiSocialSceneExtraInfo reads lists of these
 * players.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PublicApiSocialScenePlayerInfo(
    val id: String? = null,
    val name: String? = null,
    val roleType: ProductCommonSocialSceneRoleType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "name" to bamValueOrNull(name),
        "role_type" to bamValueOrNull(roleType),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSocialScenePlayerInfo? {
            if (json == null) return null
            return PublicApiSocialScenePlayerInfo(
                id = readInt64(json.fields["id"]),
                name = readString(json.fields["name"]),
                roleType = ProductCommonSocialSceneRoleType.fromJson(json.fields["role_type"]),
            )
        }
    }
}
