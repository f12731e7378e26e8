/*
 * Holds the user-info response: a map from id to an untyped BamValue, plus code and msg. toJson
 * serializes it and fromJson parses it under the same keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class PlaygroundMGetUserBasicInfoResponse(
        val idUserInfoMap: Map<String, BamValue>? = null,
        val code: String? = null,
        val msg: String? = null) : BamJsonSerializable {

	override fun toJson(): BamValue.ObjectValue = bamObject(
			"id_user_info_map" to idUserInfoMap.bamValueOrNull(),
			"code" to code.bamInt64NumberOrNull(),
			"msg" to msg.bamValueOrNull(),)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): PlaygroundMGetUserBasicInfoResponse? {
			if (json == null) return null
			return PlaygroundMGetUserBasicInfoResponse(readJsonObject(json.fields["id_user_info_map"]),
				readInt64(json.fields["code"]),
				readString(json.fields["msg"]),)
		}
	}
}
