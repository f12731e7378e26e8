/*
 * Describes a seller by id, name, avatar URL and user id, converted to and from a BamValue object.
 * The two ids are Kotlin strings but pass through the int64 helpers in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminApiSellerInfo(val id: String? = null, val name: String? = null, val avatarUrl: String? = null, val userId: String? = null) : BamJsonSerializable {
    /**
     * id and user_id use bamInt64NumberOrNull, while name and avatar_url use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("id" to bamInt64NumberOrNull(id), "name" to bamValueOrNull(name), "avatar_url" to bamValueOrNull(avatarUrl), "user_id" to bamInt64NumberOrNull(userId))

    companion object {
        // readInt64 reads id and user_id, matching the int64 helper in toJson. A null json gives
        // null.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSellerInfo? = json?.let { AdminApiSellerInfo(id = readInt64(it.fields["id"]), name = readString(it.fields["name"]), avatarUrl = readString(it.fields["avatar_url"]), userId = readInt64(it.fields["user_id"])) }
    }
}
