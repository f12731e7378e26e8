/*
 * Matches the create-order precheck response in shape but names its text field msg, so both toJson
 * and fromJson use the key "msg"; fromJson returns null for a null object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DoudianPublicDoudianNotifyHandlerResponse(
	val code: Double? = null,
	val msg: String? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to bamValueOrNull(code),
		"msg" to bamValueOrNull(msg),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DoudianPublicDoudianNotifyHandlerResponse? {
			if (json == null) return null
			return DoudianPublicDoudianNotifyHandlerResponse(
				code = readDouble(json.fields["code"]),
				msg = readString(json.fields["msg"]),
			)
		}
	}
}
