/*
 * Moves the fields for adding a task between Kotlin and a BamValue object. toJson writes seven
 * snake_case keys, and fromJson reads the same seven back. A key renamed on one side must be
 * renamed on the other, or that field is lost when the object is converted and read back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiAddTaskRequest(val name: String? = null, val target: String? = null, val taskType: DeveloperApiTaskType? = null, val botId: String? = null, val botName: String? = null, val botDescToHuman: String? = null, val botUri: String? = null) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue {
		return bamObject(
			"name" to bamValueOrNull(name),
			"target" to bamValueOrNull(target),
			"task_type" to bamValueOrNull(taskType),
			"bot_id" to bamValueOrNull(botId),
			"bot_name" to bamValueOrNull(botName),
			"bot_desc_to_human" to bamValueOrNull(botDescToHuman),
			"bot_uri" to bamValueOrNull(botUri)
		)
	}

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAddTaskRequest? {
			if (json == null) {
				return null
			}
			// Six of the fields are read with readString. taskType is the only one decoded by
			// DeveloperApiTaskType.fromJson, which receives the raw task_type field value rather
			// than one unwrapped by readObject.
			return DeveloperApiAddTaskRequest(
				name = readString(json.fields["name"]),
				target = readString(json.fields["target"]),
				taskType = DeveloperApiTaskType.fromJson(json.fields["task_type"]),
				botId = readString(json.fields["bot_id"]),
				botName = readString(json.fields["bot_name"]),
				botDescToHuman = readString(json.fields["bot_desc_to_human"]),
				botUri = readString(json.fields["bot_uri"])
			)
		}
	}

}
