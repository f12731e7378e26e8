/*
 * Sends a trimmed query as an Interest-type bot chat request over a streaming POST that asks for
 * server-sent events, and passes the decoded content preference events to the caller's collector.
 * streamContentPreferenceBlock builds the request and hands each network stream event to
 * StreamContentPreferenceCollector. The collector and this function share the status code, the
 * buffered error body and the completion flag through Ref holders. dispatchEvents turns decoded
 * frames into events and sets the completion flag when a Completed event passes through. If the
 * stream ends and the flag was never set, the call fails.
 */
package com.elroren.data.settings

import com.elroren.api.coze_space.BotChatBotChatType
import com.elroren.api.coze_space.BotChatBotChatWithTypeRequest
import com.elroren.domain.settings.ContentPreferenceStreamEvent
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeNetworkTimeouts
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun streamContentPreferenceBlock(
    query: String,
    repository: CozeCommonSettingsRepository,
    collector: FlowCollector<ContentPreferenceStreamEvent>,
) {
    // An empty query, or one that is only whitespace such as "   ", throws IllegalStateException
    // before any request is sent.
    val text = query.trim().ifEmpty { error("请输入你关心的内容") }
    val body =
        BotChatBotChatWithTypeRequest(
            botChatType = BotChatBotChatType.Interest,
            query = text,
        )
    val decoder = ContentPreferenceSseDecoder()
    // Ref holders let the collector write the status, error bytes and completion state, and let
    // this function read them after collect returns.
    val statusCode = Ref.ObjectRef<Int?>()
    val responseBody = Ref.ObjectRef<ByteArray>()
    // Starts empty so that the collector can append error chunks with +=.
    responseBody.element = ByteArray(0)
    val streamCompleted = Ref.BooleanRef()
    repository.httpClient.executeInStream(
        CozeHttpRequest(
            url = "${repository.appApiBaseUrl}/api/coze_space/bot_chat_with_type",
            method = CozeHttpMethod.POST,
            headers = repository.defaultHeaders() + ("Accept" to "text/event-stream"),
            query =
                repository.deviceQuery().map { (key, value) ->
                    CozeHttpQueryParameter(key, value)
                },
            body =
                CozeHttpBody.Text(
                    value = body.toJson().toJsonText(),
                    contentType = "application/json; charset=utf-8",
                ),
            timeouts =
                CozeNetworkTimeouts(
                    callMillis = 60_000L,
                ),
        ),
    ).collect(
        StreamContentPreferenceCollector(
            statusCode,
            decoder,
            responseBody,
            streamCompleted,
            collector,
            repository,
        ),
    )
    // The flag stays false only if collection ended without a Complete event, so a stream that
    // stops early is reported as an error.
    if (!streamCompleted.element) {
        error("内容偏好连接意外中断")
    }
}

internal suspend fun dispatchEvents(
    repository: CozeCommonSettingsRepository,
    collector: FlowCollector<ContentPreferenceStreamEvent>,
    streamCompleted: Ref.BooleanRef,
    frames: List<String>,
) {
    frames.forEach { rawEvent ->
        val event = repository.parseContentPreferenceSseFrame(rawEvent)
        if (event == null) {
            return@forEach
        }
        collector.emit(event)
        // The completion check runs after emit, so the downstream collector gets the Completed
        // event before the flag is set.
        if (event == ContentPreferenceStreamEvent.Completed) {
            streamCompleted.element = true
        }
    }
}
