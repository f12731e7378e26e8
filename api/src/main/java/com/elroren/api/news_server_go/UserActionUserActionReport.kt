/*
 * Defines a user action report that converts to and from a BamValue object keyed by snake_case
 * names. toJson writes each property under a fixed key, and fromJson in the companion reads the
 * same keys back, so the two key sets must stay identical for a round trip to keep every field.
 * Three time-like values are held as String in Kotlin but go through 64-bit integer helpers in
 * both directions.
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
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a caller can build a report with only the
 * fields one event needs. Id collections such as eventIds and postIds are lists of strings, while
 * botIdList is a single string.
 */
data class UserActionUserActionReport(
    val actionType: UserActionUserActionType? = null,
    val eventIds: List<String>? = null,
    val sessionId: String? = null,
    val timestamp: String? = null,
    val stayTime: String? = null,
    val chatContent: String? = null,
    val personalInterest: String? = null,
    val isFirstTimeLogin: Boolean? = null,
    val postIds: List<String>? = null,
    val tab: String? = null,
    val feSessionId: String? = null,
    val feStyle: String? = null,
    val botId: String? = null,
    val botIdList: String? = null,
    val scene: String? = null,
    val momentUuidList: List<String>? = null,
    val incrementalStayedTime: String? = null,
    val topicId: String? = null,
    val url: String? = null,
    val ragUuidList: List<String>? = null,
    val operationType: String? = null,
    val env: String? = null,
    val webParams: String? = null
) : BamJsonSerializable {
    /**
     * Most properties go through bamValueOrNull, but timestamp, stayTime and incrementalStayedTime
     * are passed to bamInt64NumberOrNull instead. This keeps the 64-bit integer encoding that
     * fromJson expects when it reads them back with readInt64. For example, a stayTime of "1500"
     * is handed to that helper under "stay_time".
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "action_type" to actionType.bamValueOrNull(),
        "event_ids" to eventIds.bamValueOrNull(),
        "session_id" to sessionId.bamValueOrNull(),
        "timestamp" to bamInt64NumberOrNull(timestamp),
        "stay_time" to bamInt64NumberOrNull(stayTime),
        "chat_content" to chatContent.bamValueOrNull(),
        "personal_interest" to personalInterest.bamValueOrNull(),
        "is_first_time_login" to isFirstTimeLogin.bamValueOrNull(),
        "post_ids" to postIds.bamValueOrNull(),
        "tab" to tab.bamValueOrNull(),
        "fe_session_id" to feSessionId.bamValueOrNull(),
        "fe_style" to feStyle.bamValueOrNull(),
        "bot_id" to botId.bamValueOrNull(),
        "bot_id_list" to botIdList.bamValueOrNull(),
        "scene" to scene.bamValueOrNull(),
        "moment_uuid_list" to momentUuidList.bamValueOrNull(),
        "incremental_stayed_time" to bamInt64NumberOrNull(incrementalStayedTime),
        "topic_id" to topicId.bamValueOrNull(),
        "url" to url.bamValueOrNull(),
        "rag_uuid_list" to ragUuidList.bamValueOrNull(),
        "operation_type" to operationType.bamValueOrNull(),
        "env" to env.bamValueOrNull(),
        "web_params" to webParams.bamValueOrNull()
    )

    companion object {
        // A null object gives a null report. Otherwise each key is looked up in fields, and a
        // missing key gives a null lookup to the matching reader.
        fun fromJson(json: BamValue.ObjectValue?): UserActionUserActionReport? = json?.let {
            // actionType is parsed by UserActionUserActionType.fromJson. Each list is read with
            // readList, which applies readString to every element. Each key here must match the
            // key toJson writes for the same property.
            UserActionUserActionReport(
                actionType = UserActionUserActionType.fromJson(it.fields["action_type"]),
                eventIds = it.fields["event_ids"].readList { json -> json.readString() },
                sessionId = it.fields["session_id"].readString(),
                timestamp = it.fields["timestamp"].readInt64(),
                stayTime = it.fields["stay_time"].readInt64(),
                chatContent = it.fields["chat_content"].readString(),
                personalInterest = it.fields["personal_interest"].readString(),
                isFirstTimeLogin = it.fields["is_first_time_login"].readBoolean(),
                postIds = it.fields["post_ids"].readList { json -> json.readString() },
                tab = it.fields["tab"].readString(),
                feSessionId = it.fields["fe_session_id"].readString(),
                feStyle = it.fields["fe_style"].readString(),
                botId = it.fields["bot_id"].readString(),
                botIdList = it.fields["bot_id_list"].readString(),
                scene = it.fields["scene"].readString(),
                momentUuidList = it.fields["moment_uuid_list"].readList { json -> json.readString() },
                incrementalStayedTime = it.fields["incremental_stayed_time"].readInt64(),
                topicId = it.fields["topic_id"].readString(),
                url = it.fields["url"].readString(),
                ragUuidList = it.fields["rag_uuid_list"].readList { json -> json.readString() },
                operationType = it.fields["operation_type"].readString(),
                env = it.fields["env"].readString(),
                webParams = it.fields["web_params"].readString()
            )
        }
    }
}
