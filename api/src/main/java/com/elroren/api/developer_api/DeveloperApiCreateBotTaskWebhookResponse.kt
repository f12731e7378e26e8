/*
 * Carries the reply to a bot-task webhook request: the code and message plus the webhook URL and
 * bearer token, mapped to and from a BamValue object with snake_case keys. code uses the int64
 * helpers on both sides, while the other three fields use the string helpers.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class DeveloperApiCreateBotTaskWebhookResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val webhookUrl: String? = null,
    public val bearerToken: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "webhook_url" to bamValueOrNull(webhookUrl),
        "bearer_token" to bamValueOrNull(bearerToken),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCreateBotTaskWebhookResponse? {
            // A null object yields null. Otherwise the four fields are each read independently, so
            // one missing key leaves only that property to readString or readInt64.
            if (json == null) return null
            return DeveloperApiCreateBotTaskWebhookResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                webhookUrl = readString(json.fields["webhook_url"]),
                bearerToken = readString(json.fields["bearer_token"]),
            )
        }
    }
}
