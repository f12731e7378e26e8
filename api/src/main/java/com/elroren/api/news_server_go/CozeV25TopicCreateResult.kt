/*
 * Describes the outcome of creating topics: a success flag, a message and a list of created items.
 * Each item is converted by CozeEventCozeEventBasic's fromJson, and serialization and parsing
 * share the keys success, message and topic_item_list.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeV25TopicCreateResult(
    public val success: Boolean? = null,
    public val message: String? = null,
    public val topicItemList: List<CozeEventCozeEventBasic>? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(this.success),
        "message" to bamValueOrNull(this.message),
        "topic_item_list" to bamValueOrNull(this.topicItemList)
    )

    public companion object {
        // A null object gives null. Otherwise each element of topic_item_list passes through
        // readObject with the nested parser, so the rules for parsing each item live in
        // CozeEventCozeEventBasic.
        public fun fromJson(json: BamValue.ObjectValue?): CozeV25TopicCreateResult? = json?.let(
            { obj ->
                CozeV25TopicCreateResult(
                    success = obj.fields["success"].readBoolean(),
                    message = obj.fields["message"].readString(),
                    topicItemList =
                    obj.fields["topic_item_list"].readList { v ->
                        v.readObject(CozeEventCozeEventBasic::fromJson)
                    }
                )
            }
        )
    }
}
