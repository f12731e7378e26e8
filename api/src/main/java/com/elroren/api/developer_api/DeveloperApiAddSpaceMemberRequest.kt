/*
 * Converts an add-space-member request to and from a BamValue object. toJson hands the whole
 * member list to bamValueOrNull. fromJson rebuilds the list one element at a time. Both use the
 * keys member_info_list and space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiAddSpaceMemberRequest(val memberInfoList: List<DeveloperApiMemberInfo>? = null, val spaceId: String? = null) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue {
		return bamObject(
			"member_info_list" to bamValueOrNull(memberInfoList),
			"space_id" to bamValueOrNull(spaceId)
		)
	}

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAddSpaceMemberRequest? {
			if (json == null) {
				return null
			}
			return DeveloperApiAddSpaceMemberRequest(
				memberInfoList = readList(json.fields["member_info_list"]) { v ->
					readObject(v) {
						// Each list entry goes through readObject and then
						// DeveloperApiMemberInfo.fromJson. The layout of a member entry is set by
						// that class, not here.
						DeveloperApiMemberInfo.fromJson(it)
					}
				},
				spaceId = readString(json.fields["space_id"])
			)
		}
	}

}
