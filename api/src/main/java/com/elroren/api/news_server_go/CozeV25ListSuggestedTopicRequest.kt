/*
 * Carries the chat content of a suggested-topic request, mapping the property chatContent to the
 * snake_case key chat_content in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class CozeV25ListSuggestedTopicRequest(
    public val chatContent: String? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "chat_content" to bamValueOrNull(this.chatContent)
    )

    public companion object {
        // Returns null only when the object passed in is null. Otherwise its single field is read
        // from chat_content.
        public fun fromJson(json: BamValue.ObjectValue?): CozeV25ListSuggestedTopicRequest? = json
            ?.let(
                { obj -> CozeV25ListSuggestedTopicRequest(chatContent =
                    obj.fields["chat_content"].readString()) })
    }
}
