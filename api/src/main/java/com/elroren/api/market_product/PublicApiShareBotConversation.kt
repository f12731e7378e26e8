/*
 * Wraps one conversation for sharing a bot conversation: toJson nests it under "conversation", and
 * fromJson rebuilds it by handing that field to PublicApiConversation.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiShareBotConversation(
    val conversation: PublicApiConversation? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "conversation" to bamValueOrNull(conversation),
    )

    companion object {
        // Null input returns null, and the nested parse goes through readObject.
        fun fromJson(json: ObjectValue?): PublicApiShareBotConversation? = json?.let { PublicApiShareBotConversation(
            conversation = readObject(json.fields["conversation"]) { PublicApiConversation.fromJson(it) },
        ) }
    }
}
