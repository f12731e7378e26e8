/*
 * Holds a service identity record and converts it to and from a BamValue object, mapping each
 * camelCase property to a snake_case key. The four timestamp properties are Kotlin strings, but
 * toJson writes them with bamInt64NumberOrNull and fromJson reads them with readInt64, so on the
 * wire they are 64-bit numbers, not text.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OpenapiServiceIdentity(
    val id: String? = null,
    val name: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val lastUsedAt: String? = null,
    val expireAt: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "created_at" to bamInt64NumberOrNull(createdAt),
        "updated_at" to bamInt64NumberOrNull(updatedAt),
        "last_used_at" to bamInt64NumberOrNull(lastUsedAt),
        "expire_at" to bamInt64NumberOrNull(expireAt),
    )

    companion object {
        // Returns null only when given null. The constructor arguments are positional, so they
        // must stay in the order id, name, createdAt, updatedAt, lastUsedAt, expireAt.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiServiceIdentity? {
            if (json == null) return null
            return OpenapiServiceIdentity(
                readString(json.fields["id"]),
                readString(json.fields["name"]),
                readInt64(json.fields["created_at"]),
                readInt64(json.fields["updated_at"]),
                readInt64(json.fields["last_used_at"]),
                readInt64(json.fields["expire_at"]),
            )
        }
    }
}
