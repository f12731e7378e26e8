/*
 * Describes one tracked topic (its id, title, definition, in-scope and out-of-scope descriptions
 * and a compatibility state) and converts it to and from a BamValue object keyed by snake_case
 * names. fromJson reverses toJson key for key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class TopicTrackingTopicTrackingTopic(
    /** 跟踪话题 ID。 */
    public val trackingId: String? = null,
    /** 跟踪话题名称。 */
    public val title: String? = null,
    /** 跟踪话题定义。 */
    public val definition: String? = null,
    /** 范围内内容描述。 */
    public val inScope: List<String>? = null,
    /** 范围外内容描述。 */
    public val outOfScope: List<String>? = null,
    /** Compatibility 状态。 */
    public val compatibilityState: String? = null,
) : BamJsonSerializable {
    /**
     * Each string list is passed whole to bamValueOrNull, while fromJson rebuilds it one element
     * at a time.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "tracking_id" to trackingId.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "definition" to definition.bamValueOrNull(),
        "in_scope" to inScope.bamValueOrNull(),
        "out_of_scope" to outOfScope.bamValueOrNull(),
        "compatibility_state" to compatibilityState.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(
            json: BamValue.ObjectValue?,
        ): TopicTrackingTopicTrackingTopic? {
            // A null object returns null instead of a topic with every field unset.
            json ?: return null
            // inScope and outOfScope are read with readList, and readString is applied to each
            // element to turn the stored values back into strings.
            return TopicTrackingTopicTrackingTopic(
                trackingId = json.fields["tracking_id"].readString(),
                title = json.fields["title"].readString(),
                definition = json.fields["definition"].readString(),
                inScope = json.fields["in_scope"].readList { value ->
                    value.readString()
                },
                outOfScope = json.fields["out_of_scope"].readList { value ->
                    value.readString()
                },
                compatibilityState = json.fields["compatibility_state"].readString(),
            )
        }
    }
}
