/*
 * Wraps an optional list of ServerAskUserQuestion items and converts it to and from a BamValue
 * object under the single key questions.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ServerContentAskUserDetail(
    val questions: List<ServerAskUserQuestion>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "questions" to bamValueOrNull(questions),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerContentAskUserDetail? {
            if (json == null) return null
            // Each element is decoded in two layers: readList walks the items and readObject hands
            // each one to ServerAskUserQuestion.fromJson.
            return ServerContentAskUserDetail(
                questions = readList(json.fields["questions"]) { item -> readObject(item) { ServerAskUserQuestion.fromJson(it) } },
            )
        }
    }
}
