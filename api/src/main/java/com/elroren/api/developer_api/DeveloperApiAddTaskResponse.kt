/*
 * Maps an add-task reply to and from a BamValue object. The reply holds code, msg and a nested
 * data payload. When reading, the nested payload is decoded by
 * DeveloperApiAddTaskResponseData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiAddTaskResponse(val code: String? = null, val msg: String? = null, val data: DeveloperApiAddTaskResponseData? = null) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue {
		return bamObject(
			"code" to bamInt64NumberOrNull(code),
			"msg" to bamValueOrNull(msg),
			"data" to bamValueOrNull(data)
		)
	}

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAddTaskResponse? {
			if (json == null) {
				return null
			}
			return DeveloperApiAddTaskResponse(
				code = readInt64(json.fields["code"]),
				msg = readString(json.fields["msg"]),
				data = readObject(json.fields["data"]) {
					// The lambda receives what readObject extracts from the data field. code and
					// msg sit at the top level beside data, and code passes through the Int64
					// helpers while it stays a String.
					DeveloperApiAddTaskResponseData.fromJson(it)
				}
			)
		}
	}

}
