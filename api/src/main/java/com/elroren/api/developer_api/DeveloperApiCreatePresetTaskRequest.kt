/*
 * Holds the fields of a request that creates a preset task for a bot, all plain strings, and
 * converts them to and from a BamValue object keyed in snake_case.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiCreatePresetTaskRequest(
    public val botId: String? = null,
    public val cronExpr: String? = null,
    public val content: String? = null,
    public val userQuestion: String? = null,
    public val timeZone: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "cron_expr" to bamValueOrNull(cronExpr),
        "content" to bamValueOrNull(content),
        "user_question" to bamValueOrNull(userQuestion),
        "time_zone" to bamValueOrNull(timeZone),
    )

    public companion object {
        // Each missing key leaves its property null, and a null input returns null rather than an
        // empty request.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreatePresetTaskRequest? = json?.let {
            DeveloperApiCreatePresetTaskRequest(
                botId = readString(it.fields["bot_id"]),
                cronExpr = readString(it.fields["cron_expr"]),
                content = readString(it.fields["content"]),
                userQuestion = readString(it.fields["user_question"]),
                timeZone = readString(it.fields["time_zone"]),
            )
        }
    }
}
