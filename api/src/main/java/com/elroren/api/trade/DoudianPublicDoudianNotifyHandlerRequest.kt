/*
 * Holds a notification's event sign, app id and raw body bytes, and maps them to and from an
 * object value; toJson and fromJson must use the same keys for a round trip to restore each field.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

data class DoudianPublicDoudianNotifyHandlerRequest(
	val eventSign: String? = null,
	val appId: String? = null,
	val body: ByteArray? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"event-sign" to bamValueOrNull(eventSign),
		"app-id" to bamValueOrNull(appId),
		"Body" to bamValueOrNull(body),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DoudianPublicDoudianNotifyHandlerRequest? {
			if (json == null) return null
			return DoudianPublicDoudianNotifyHandlerRequest(
				eventSign = readString(json.fields["event-sign"]),
				appId = readString(json.fields["app-id"]),
				body = readBinary(json.fields["Body"]),
			)
		}
	}
}
