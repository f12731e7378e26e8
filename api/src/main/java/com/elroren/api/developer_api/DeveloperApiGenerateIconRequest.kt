/*
 * Describes a request to generate an agent icon from a name, a description and a timeout. It maps
 * the request to and from a BamValue object under bot_name, description and timeout.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiGenerateIconRequest(
	/** 智能体名称 */
	val botName: String? = null,
	/** 智能体功能描述 */
	val description: String? = null,
	val timeout: Double? = null
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"bot_name" to bamValueOrNull(botName),
		"description" to bamValueOrNull(description),
		"timeout" to bamValueOrNull(timeout)
	)

	companion object {
		// Returns null for a null json. Otherwise each field takes whatever readString or
		// readDouble returns for its key.
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGenerateIconRequest? {
			if (json == null) {
				return null
			}
			return DeveloperApiGenerateIconRequest(
				botName = readString(json.fields["bot_name"]),
				description = readString(json.fields["description"]),
				timeout = readDouble(json.fields["timeout"])
			)
		}
	}
}
