/*
 * Maps the bot-by-version response between a data class and a BamValue object under the keys data,
 * code and msg. A key added to one of toJson or fromJson must also be added to the other.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundMGetBotByVersionResponse(
        val data: List<PlaygroundDraftBotApi>? = null,
        val code: String? = null,
        val msg: String? = null) : BamJsonSerializable {

	override fun toJson(): BamValue.ObjectValue = bamObject(
			"data" to data.bamValueOrNull(),
			"code" to code.bamInt64NumberOrNull(),
			"msg" to msg.bamValueOrNull(),)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): PlaygroundMGetBotByVersionResponse? {
			if (json == null) return null
			return PlaygroundMGetBotByVersionResponse(readList(json.fields["data"]) { value -> readObject(value) { PlaygroundDraftBotApi.fromJson(it) } },
				readInt64(json.fields["code"]),
				readString(json.fields["msg"]),)
		}
	}
}
