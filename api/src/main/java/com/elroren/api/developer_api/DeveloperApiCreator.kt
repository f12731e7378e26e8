/*
 * Describes a creator profile (id, name, avatar, self flag, unique name and a nested user label)
 * and converts it to and from a BamValue object. Each Kotlin property pairs with one snake_case
 * key. toJson and fromJson list the same six keys, so both must change together. The user label is
 * the only nested object, and DeveloperApiUserLabel.fromJson decodes it.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiCreator(
    public val id: String? = null,
    public val name: String? = null,
    public val avatarUrl: String? = null,
    public val self: Boolean? = null,
    public val userUniqueName: String? = null,
    public val userLabel: DeveloperApiUserLabel? = null,
) : BamJsonSerializable {
    /**
     * self is the only Boolean field, and fromJson reads it back with readBoolean rather than
     * readString.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "avatar_url" to bamValueOrNull(avatarUrl),
            "self" to bamValueOrNull(self),
            "user_unique_name" to bamValueOrNull(userUniqueName),
            "user_label" to bamValueOrNull(userLabel),
        )

    public companion object {
        // A null object gives a null creator. readObject receives the raw user_label entry and
        // passes it to the label decoder.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreator? =
            json?.let {
                DeveloperApiCreator(
                    id = readString(it.fields["id"]),
                    name = readString(it.fields["name"]),
                    avatarUrl = readString(it.fields["avatar_url"]),
                    self = readBoolean(it.fields["self"]),
                    userUniqueName = readString(it.fields["user_unique_name"]),
                    userLabel = readObject(
                        it.fields["user_label"]
                    ) { value -> DeveloperApiUserLabel.fromJson(value) },
                )
            }
    }
}
