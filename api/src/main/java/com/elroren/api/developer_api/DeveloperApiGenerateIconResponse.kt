/*
 * Wraps the result of an icon generation call as a status code, a message and a nested
 * DeveloperApiGenerateIconData, mapped to and from a BamValue object.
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

data class DeveloperApiGenerateIconResponse(
	/** 状态码 */
	val code: String? = null,
	/** 状态信息 */
	val msg: String? = null,
	/** 响应数据 */
	val data: DeveloperApiGenerateIconData? = null
) : BamJsonSerializable {
	/**
	 * code is a String but goes through bamInt64NumberOrNull, to match readInt64 in fromJson.
	 */
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"code" to bamInt64NumberOrNull(code),
		"msg" to bamValueOrNull(msg),
		"data" to bamValueOrNull(data)
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGenerateIconResponse? {
			if (json == null) {
				return null
			}
			// data is decoded by handing DeveloperApiGenerateIconData.fromJson to readObject, so
			// its nested keys follow that class.
			return DeveloperApiGenerateIconResponse(
				code = readInt64(json.fields["code"]),
				msg = readString(json.fields["msg"]),
				data = readObject(json.fields["data"], DeveloperApiGenerateIconData::fromJson)
			)
		}
	}
}
