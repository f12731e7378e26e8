/*
 * Carries an agent owner's id, name, avatar URL and account id to and from a wire object, with
 * each property optional and keyed by its snake_case name.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentAgentOwnerInfo(
    val ownerId: String? = null,
    val name: String? = null,
    val avatarUrl: String? = null,
    val accountId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("owner_id" to bamValueOrNull(ownerId), "name" to bamValueOrNull(name), "avatar_url" to bamValueOrNull(avatarUrl), "account_id" to bamValueOrNull(accountId), )
    companion object {
        // A null object yields null; otherwise readString reads the same four keys that toJson
        // writes.
        fun fromJson(`json`: BamValue.ObjectValue?): CozeAgentAgentOwnerInfo? = `json`?.let { json -> CozeAgentAgentOwnerInfo(ownerId = readString(json.fields["owner_id"]), name = readString(json.fields["name"]), avatarUrl = readString(json.fields["avatar_url"]), accountId = readString(json.fields["account_id"]), ) }
    }
}
