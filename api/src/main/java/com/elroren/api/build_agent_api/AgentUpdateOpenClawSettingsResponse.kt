/*
 * Carries the reply to updateOpenClawSettings, and converts it to and from a BamValue object under
 * the keys "code" and "msg".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AgentUpdateOpenClawSettingsResponse(

	val code: String? = null,
	val msg: String? = null,
) : BamJsonSerializable {
	/**
	 * code is written with bamInt64NumberOrNull and read back with readInt64, while msg uses
	 * bamValueOrNull and readString.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to bamInt64NumberOrNull(this.code),
		"msg" to bamValueOrNull(this.msg),

	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): AgentUpdateOpenClawSettingsResponse? {
			// A null object gives a null response, not one with empty fields.
			if (json == null) return null
			return AgentUpdateOpenClawSettingsResponse(
				readInt64(json.fields["code"]),
				readString(json.fields["msg"]),
			)
		}
	}
}
