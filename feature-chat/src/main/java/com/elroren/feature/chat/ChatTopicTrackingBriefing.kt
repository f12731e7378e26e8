package com.elroren.feature.chat

private const val TopicTrackerPluginId = "topic-tracker"
private const val TopicTrackerWorkbenchPanelId = "workbench"

/**
 * A topic-tracking briefing that a turn produced: the card under the reply opens the topic
 * tracker's workbench at this topic and briefing file.
 */
data class ChatTopicTrackingBriefingTarget(
    val topicId: String,
    val briefingUri: String,
) {
    fun openPluginPanelAction(): ChatA2uiOpenPluginPanelAction =
        ChatA2uiOpenPluginPanelAction(
            pluginId = TopicTrackerPluginId,
            panelId = TopicTrackerWorkbenchPanelId,
            payload = SimpleJsonValue.ObjectValue(
                mapOf(
                    "topicId" to SimpleJsonValue.StringValue(topicId),
                    "briefingUri" to SimpleJsonValue.StringValue(briefingUri),
                    "source" to SimpleJsonValue.StringValue("chat-briefing-card"),
                ),
            ),
        )
}

/** What trails a finished turn: its remaining resources and, if it wrote one, the briefing card. */
internal data class ChatTopicTrackingBriefingProjection(
    val resourceTurn: ChatExecutionProjectionItem.Turn,
    val target: ChatTopicTrackingBriefingTarget?,
)

/**
 * A briefing is a file artifact written under a topic-tracker folder
 * (".../topic-tracker/<topicId>/..."). Only turns from the execution protocol carry one; legacy
 * referenced products pass through unchanged. The briefing file is taken out of the resources,
 * as the card stands for it.
 */
internal fun projectTopicTrackingBriefing(
    turn: ChatExecutionProjectionItem.Turn,
    fromExecutionTurn: Boolean,
): ChatTopicTrackingBriefingProjection {
    if (!fromExecutionTurn) return ChatTopicTrackingBriefingProjection(turn, null)
    val briefing = turn.artifacts.firstNotNullOfOrNull { artifact ->
        artifact.topicTrackingTopicId()?.let { topicId -> artifact to ChatTopicTrackingBriefingTarget(topicId, artifact.uri) }
    } ?: return ChatTopicTrackingBriefingProjection(turn, null)
    val (artifact, target) = briefing
    return ChatTopicTrackingBriefingProjection(
        resourceTurn = turn.copy(
            artifacts = turn.artifacts - artifact,
            toolCalls = turn.toolCalls.map { call ->
                call.copy(resources = call.resources.copy(artifacts = call.resources.artifacts.filterNot { it.id == artifact.id }))
            },
        ),
        target = target,
    )
}

private fun ChatExecutionArtifactDescriptor.topicTrackingTopicId(): String? {
    if (target != ChatExecutionArtifactTarget.File || uri.isBlank()) return null
    val segments = uri.substringBefore('?').substringBefore('#').split('/').filter { it.isNotEmpty() }
    val index = segments.indexOfFirst { it.equals(TopicTrackerPluginId, ignoreCase = true) }
    // The folder must hold a topic folder and a file below it.
    return segments.getOrNull(index + 1)?.takeIf { index >= 0 && index + 2 < segments.size }
}
