/*
 * Carries a batch user-info request: a list of user ids plus three optional flags. toJson turns it
 * into a BamValue object, and fromJson rebuilds it from one using the same snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundMGetUserBasicInfoRequest(
        val userIds: List<String>? = null,
        val needUserStatus: Boolean? = null,
        val needEnterpriseIdentity: Boolean? = null,
        val needVolcanoUserName: Boolean? = null) : BamJsonSerializable {

	/**
	 * Each property maps to one key, and the spellings must match those read in fromJson for a
	 * round trip to keep its values.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
			"user_ids" to userIds.bamValueOrNull(),
			"need_user_status" to needUserStatus.bamValueOrNull(),
			"need_enterprise_identity" to needEnterpriseIdentity.bamValueOrNull(),
			"need_volcano_user_name" to needVolcanoUserName.bamValueOrNull(),)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): PlaygroundMGetUserBasicInfoRequest? {
			if (json == null) return null
			// A null object yields null, and each user_ids element is read on its own with
			// readString.
			return PlaygroundMGetUserBasicInfoRequest(readList(json.fields["user_ids"]) { readString(it) },
				readBoolean(json.fields["need_user_status"]),
				readBoolean(json.fields["need_enterprise_identity"]),
				readBoolean(json.fields["need_volcano_user_name"]),)
		}
	}
}
