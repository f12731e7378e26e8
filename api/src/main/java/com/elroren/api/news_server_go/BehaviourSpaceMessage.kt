/*
 * Converts a behaviour-space message record to and from a BamValue object tree keyed by snake_case
 * names. The data class holds every field as nullable. toJson writes each field through a bam
 * helper, and the companion's fromJson reads the same keys back. Nested message type, channel and
 * attachment values are handed to those types' own fromJson. For each field, the key string and
 * the helper pair must agree between the two methods, or a value written by one is not found or
 * not parsed by the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a message can be built from only the fields
 * at hand. createdAt, userId, deviceId and abilityType are typed String even though they pass
 * through the int64 helpers in both directions.
 */
public data class BehaviourSpaceMessage(
    public val createdAt: String? = null,
    public val userId: String? = null,
    public val taskId: String? = null,
    public val messageId: String? = null,
    public val messageType: BehaviourSpaceMessageType? = null,
    public val deviceId: String? = null,
    public val showContent: String? = null,
    public val attachments: List<BehaviourSpaceMessageAttachment>? = null,
    public val isCronjobQuery: Boolean? = null,
    public val abilityType: String? = null,
    public val isOnboarding: Boolean? = null,
    public val finishOnboarding: Boolean? = null,
    public val channel: BehaviourSpaceMessageChannel? = null,
    public val isOwner: Boolean? = null,
    public val sessionId: String? = null,
    public val sessionKey: String? = null,
    public val sessionType: String? = null,
    public val clawId: String? = null,
    public val agent: String? = null,
    public val org: String? = null,
    public val parentId: String? = null,
    public val rootId: String? = null,
    public val appId: String? = null,
    public val sender: String? = null,
    public val replyToMessageId: String? = null,
) : BamJsonSerializable {

    /**
     * Lists one entry per property, in the same order as the constructor. The four ID-like strings
     * go through bamInt64NumberOrNull rather than bamValueOrNull, matching readInt64 in fromJson.
     * Changing the helper on one side without the other breaks decoding of that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "created_at" to bamInt64NumberOrNull(createdAt),
            "user_id" to bamInt64NumberOrNull(userId),
            "task_id" to bamValueOrNull(taskId),
            "message_id" to bamValueOrNull(messageId),
            "message_type" to bamValueOrNull(messageType),
            "device_id" to bamInt64NumberOrNull(deviceId),
            "show_content" to bamValueOrNull(showContent),
            "attachments" to bamValueOrNull(attachments),
            "is_cronjob_query" to bamValueOrNull(isCronjobQuery),
            "ability_type" to bamInt64NumberOrNull(abilityType),
            "is_onboarding" to bamValueOrNull(isOnboarding),
            "finish_onboarding" to bamValueOrNull(finishOnboarding),
            "channel" to bamValueOrNull(channel),
            "is_owner" to bamValueOrNull(isOwner),
            "session_id" to bamValueOrNull(sessionId),
            "session_key" to bamValueOrNull(sessionKey),
            "session_type" to bamValueOrNull(sessionType),
            "claw_id" to bamValueOrNull(clawId),
            "agent" to bamValueOrNull(agent),
            "org" to bamValueOrNull(org),
            "parent_id" to bamValueOrNull(parentId),
            "root_id" to bamValueOrNull(rootId),
            "app_id" to bamValueOrNull(appId),
            "sender" to bamValueOrNull(sender),
            "reply_to_message_id" to bamValueOrNull(replyToMessageId),
        )

    /**
     * Keeps fromJson on the companion, so callers decode with BehaviourSpaceMessage.fromJson(obj)
     * without needing an instance.
     */
    public companion object {
        // A null object gives a null message, not an empty one. Otherwise each key is looked up in
        // fields, which yields null for a missing key, and the result goes to the matching read
        // helper.
        public fun fromJson(json: BamValue.ObjectValue?): BehaviourSpaceMessage? = json?.let {
            // Attachments are decoded in two steps: readList walks the array, and for each item
            // readObject hands the object to BehaviourSpaceMessageAttachment.fromJson. messageType
            // and channel receive the raw field value, so their own fromJson decides how to parse
            // it.
            BehaviourSpaceMessage(
                createdAt = it.fields["created_at"].readInt64(),
                userId = it.fields["user_id"].readInt64(),
                taskId = it.fields["task_id"].readString(),
                messageId = it.fields["message_id"].readString(),
                messageType = BehaviourSpaceMessageType.fromJson(it.fields["message_type"]),
                deviceId = it.fields["device_id"].readInt64(),
                showContent = it.fields["show_content"].readString(),
                attachments = it.fields["attachments"].readList { item ->
                    item.readObject { obj -> BehaviourSpaceMessageAttachment.fromJson(obj) }
                },
                isCronjobQuery = it.fields["is_cronjob_query"].readBoolean(),
                abilityType = it.fields["ability_type"].readInt64(),
                isOnboarding = it.fields["is_onboarding"].readBoolean(),
                finishOnboarding = it.fields["finish_onboarding"].readBoolean(),
                channel = BehaviourSpaceMessageChannel.fromJson(it.fields["channel"]),
                isOwner = it.fields["is_owner"].readBoolean(),
                sessionId = it.fields["session_id"].readString(),
                sessionKey = it.fields["session_key"].readString(),
                sessionType = it.fields["session_type"].readString(),
                clawId = it.fields["claw_id"].readString(),
                agent = it.fields["agent"].readString(),
                org = it.fields["org"].readString(),
                parentId = it.fields["parent_id"].readString(),
                rootId = it.fields["root_id"].readString(),
                appId = it.fields["app_id"].readString(),
                sender = it.fields["sender"].readString(),
                replyToMessageId = it.fields["reply_to_message_id"].readString(),
            )
        }
    }
}
