/*
 * Maps an add-space-member reply between the data class and a BamValue object. It uses the keys
 * code and msg for both writing and reading.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiAddSpaceMemberResponse(val code: String? = null, val msg: String? = null) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue {
		return bamObject(
			"code" to bamInt64NumberOrNull(code),
			"msg" to bamValueOrNull(msg)
		)
	}

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAddSpaceMemberResponse? {
			if (json == null) {
				return null
			}
			// msg uses the plain string helpers. code is held as text but goes through the Int64
			// helpers on both sides.
			return DeveloperApiAddSpaceMemberResponse(
				code = readInt64(json.fields["code"]),
				msg = readString(json.fields["msg"])
			)
		}
	}

}
