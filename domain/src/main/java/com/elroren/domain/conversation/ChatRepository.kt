/*
 * Declares the chat data contract through which the domain layer observes, pages and sends
 * messages. Only observeMessages, observeConversation, observeRuntime, loadInitial, loadPrevious
 * and the plugin-less sendText are abstract; every other member has a default body. The send
 * overloads form a funnel: each plugin-taking overload maps its references to ids and hands off to
 * a *WithPlugins partner, and by default every listening and failure-policy path ends in the
 * plugin-less sendText. Unless an implementation overrides those partners, meeting ids, meeting
 * titles, failure policies and plugins are dropped before that base send. sendComposerText and
 * retryText unpack a composer request or a stored message into this chain.
 */
package com.elroren.domain.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Repository boundary for chat messages and sends.
 */
interface ChatRepository {
    /**
     * Clears the back window for a specific conversation.
     * Default implementation: no-op
     */
    fun clearBackMessages(sessionId: String, conversationId: String? = null) {}

    /**
     * Observes messages in the conversation window for [sessionId], optionally scoped to [conversationId].
     */
    fun observeMessages(sessionId: String, conversationId: String? = null): Flow<List<ChatMessage>>

    /**
     * Observes the conversation summary for [sessionId].
     */
    fun observeConversation(sessionId: String): Flow<ConversationSummary?>

    /**
     * Observes typed conversation stream frames. Default implementation emits nothing.
     */
    fun observeConversationStreamFrames(
        sessionId: String
    ): Flow<ConversationStreamFrameWire> = emptyFlow()

    /** Observes frontier latency signals. Default implementation emits nothing. */
    fun observeFrontierLatencySignals(
        sessionId: String
    ): Flow<ConversationFrontierLatencySignal> = emptyFlow()

    /**
     * Observes project conversation metadata updates. Default implementation emits nothing.
     */
    fun observeProjectConversationMetaUpdates(
        sessionId: String
    ): Flow<ProjectConversationMetaUpdate> = flowOf()

    /**
     * Observes global unread aggregate state.
     */
    fun observeGlobalUnread(): Flow<GlobalUnreadState> = flowOf(GlobalUnreadState())

    /** Observes browser-task change notifications. */
    fun observeBrowserTaskChanges(rootSessionId: String): Flow<BrowserTaskChanged> = emptyFlow()

    /** Observes the current browser task; the default emits a single null. */
    fun observeCurrentBrowserTask(rootSessionId: String): Flow<BrowserTaskChanged?> = flowOf(null)

    /** Observes chat runtime state. */
    fun observeRuntime(sessionId: String, conversationId: String? = null): Flow<ChatRuntimeState?>

    /**
     * Observes the back message window for a conversation.
     * Default implementation emits an empty list.
     */
    fun observeBackMessages(sessionId: String, conversationId: String? = null): Flow<List<ChatMessage>> = flowOf(emptyList())

    /**
     * Loads the initial message window.
     */
    suspend fun loadInitial(sessionId: String, conversationId: String? = null): Boolean

    /**
     * Loads older messages before the current window.
     */
    suspend fun loadPrevious(sessionId: String, conversationId: String? = null): Boolean

    /**
     * Loads the window around [messageId] / [createdAtMillis].
     * Default implementation: returns an empty result.
     */
    suspend fun openMessageWindow(
        sessionId: String,
        messageId: String,
        createdAtMillis: Long,
        conversationId: String? = null
    ): ChatMessageWindowLoadResult {
        // Default result built positionally: window kind Main, both boolean flags false and no
        // messages, so a caller gets an empty main window rather than a failure.
        return ChatMessageWindowLoadResult(ChatMessageWindowKind.Main, false, false, emptyList())
    }

    /**
     * Loads the newer window into the back window.
     * Default implementation: returns an empty result.
     */
    suspend fun loadNextBack(sessionId: String, conversationId: String? = null): ChatMessageWindowLoadResult {
        // Same empty Main result as openMessageWindow, so without an override, paging forward in
        // the back window never yields messages.
        return ChatMessageWindowLoadResult(ChatMessageWindowKind.Main, false, false, emptyList())
    }

    /**
     * Loads the older window into the back window.
     * Default implementation: returns an empty result.
     */
    suspend fun loadPreviousBack(sessionId: String, conversationId: String? = null): ChatMessageWindowLoadResult {
        // Same empty Main result again; paging backward in the back window stays empty until an
        // implementation overrides this.
        return ChatMessageWindowLoadResult(ChatMessageWindowKind.Main, false, false, emptyList())
    }

    /**
     * The only abstract send and the sink of every default send path. Because plugins has no
     * default in the overload below, a call that omits plugins resolves here, and one that names
     * plugins resolves to that overload.
     */
    suspend fun sendText(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null
    ): Result<SendMessageResult>

    /**
     * Listening send without plugins. Its default body forwards everything except meetingId and
     * meetingTitle to the plugin-less sendText, so both meeting values are lost unless an
     * implementation overrides this.
     */
    suspend fun sendListeningText(
        sessionId: String,
        text: String,
        meetingId: String,
        meetingTitle: String? = null,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null
    ): Result<SendMessageResult> {
        // Plain forward: the meeting id and title are not passed on, and the result or failure of
        // sendText is returned unchanged.
        return sendText(
            sessionId = sessionId,
            text = text,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions
        )
    }

    /**
     * Listening send with plugin references. The required plugins parameter is what makes overload
     * resolution pick this over the version above when a caller names plugins.
     */
    suspend fun sendListeningText(
        sessionId: String,
        text: String,
        meetingId: String,
        meetingTitle: String? = null,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        plugins: List<ChatPluginReference>
    ): Result<SendMessageResult> {
        // pluginIds is derived from the references in order, so ids and references line up
        // one-to-one; e.g. refs [p1, p2] give ids ["p1", "p2"].
        return sendListeningTextWithPlugins(
            sessionId = sessionId,
            text = text,
            meetingId = meetingId,
            meetingTitle = meetingTitle,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions,
            pluginIds = plugins.map { it.pluginId },
            plugins = plugins
        )
    }

    /**
     * Plugin-taking sendText. It only derives ids and delegates; it does no sending itself, so
     * overriding sendTextWithPlugins is what gives plugins an effect.
     */
    suspend fun sendText(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        plugins: List<ChatPluginReference>
    ): Result<SendMessageResult> {
        // An override of sendTextWithPlugins must not call this plugin overload of sendText, or
        // the two would call each other without end.
        return sendTextWithPlugins(
            sessionId = sessionId,
            text = text,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions,
            pluginIds = plugins.map { it.pluginId },
            plugins = plugins
        )
    }

    /**
     * The plugins default rebuilds bare references from pluginIds when a caller passes only ids;
     * when both are passed, nothing checks that they match.
     */
    suspend fun sendTextWithPlugins(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        pluginIds: List<String>,
        plugins: List<ChatPluginReference> = pluginIds.map { ChatPluginReference(it) }
    ): Result<SendMessageResult> {
        // Default drops both pluginIds and plugins and calls the plugin-less sendText, so the
        // plugin route sends as an ordinary text message.
        return sendText(
            sessionId = sessionId,
            text = text,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions
        )
    }

    /**
     * Failure-policy send with plugins, reached from sendComposerText when no meeting id is set.
     * It derives ids and hands both lists to sendTextWithFailurePolicyAndPlugins.
     */
    suspend fun sendTextWithFailurePolicy(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        failurePolicy: ChatSendFailurePolicy,
        plugins: List<ChatPluginReference>
    ): Result<SendMessageResult> {
        // Like the other plugin overloads, this only fans out ids; the policy is carried along
        // unchanged to the next step.
        return sendTextWithFailurePolicyAndPlugins(
            sessionId = sessionId,
            text = text,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions,
            failurePolicy = failurePolicy,
            pluginIds = plugins.map { it.pluginId },
            plugins = plugins
        )
    }

    /**
     * Failure-policy send without plugins. failurePolicy is required, so a call without it cannot
     * land here.
     */
    suspend fun sendTextWithFailurePolicy(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        failurePolicy: ChatSendFailurePolicy
    ): Result<SendMessageResult> {
        // Default ignores failurePolicy and sends through the plugin-less sendText, so every
        // policy behaves the same until this is overridden.
        return sendText(
            sessionId = sessionId,
            text = text,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions
        )
    }

    /**
     * Second step of the failure-policy-with-plugins chain; by default it discards both plugin
     * lists before falling back to the plugin-less policy variant.
     */
    suspend fun sendTextWithFailurePolicyAndPlugins(
        sessionId: String,
        text: String,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        failurePolicy: ChatSendFailurePolicy,
        pluginIds: List<String>,
        plugins: List<ChatPluginReference> = pluginIds.map { ChatPluginReference(it) }
    ): Result<SendMessageResult> {
        // Passes failurePolicy along, but pluginIds and plugins stop here.
        return sendTextWithFailurePolicy(
            sessionId = sessionId,
            text = text,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions,
            failurePolicy = failurePolicy
        )
    }

    /**
     * Partner of the plugin-taking listening overload. By default it drops plugin ids and
     * references and continues to the plugin-less listening send, which in turn drops the meeting
     * fields.
     */
    suspend fun sendListeningTextWithPlugins(
        sessionId: String,
        text: String,
        meetingId: String,
        meetingTitle: String? = null,
        attachments: List<MessageAttachment> = emptyList(),
        referenceMessage: ChatMessage? = null,
        conversationId: String? = null,
        mentions: List<ChatMention> = emptyList(),
        mentionMembers: List<ChatMessageMember> = emptyList(),
        skillIds: List<String> = emptyList(),
        agentSkills: List<ChatAgentSkill> = emptyList(),
        prefixAgentSkillName: Boolean = true,
        quickReply: ChatQuickReply? = null,
        videoOptions: ChatVideoOptions? = null,
        pluginIds: List<String>,
        plugins: List<ChatPluginReference> = pluginIds.map { ChatPluginReference(it) }
    ): Result<SendMessageResult> {
        // No plugins argument is given, so resolution picks the plugin-less sendListeningText
        // rather than the overload that called this, which avoids a loop.
        return sendListeningText(
            sessionId = sessionId,
            text = text,
            meetingId = meetingId,
            meetingTitle = meetingTitle,
            attachments = attachments,
            referenceMessage = referenceMessage,
            conversationId = conversationId,
            mentions = mentions,
            mentionMembers = mentionMembers,
            skillIds = skillIds,
            agentSkills = agentSkills,
            prefixAgentSkillName = prefixAgentSkillName,
            quickReply = quickReply,
            videoOptions = videoOptions
        )
    }

    /**
     * Sends a composer request, routing to the listening send when a meeting id is present.
     */
    suspend fun sendComposerText(request: ChatComposerSendRequest): Result<SendMessageResult> {
        // Attachments come from the request's compatibleAttachments() rather than a raw field, and
        // the same list feeds both branches.
        val attachments = request.compatibleAttachments()
        // Copied to a local val so the null check below smart-casts it to non-null for the
        // listening branch.
        val listeningMeetingId = request.listeningMeetingId
        // Only null selects the plain path; unlike retryText there is no trimming, so an empty or
        // blank meeting id still takes the listening branch.
        return if (listeningMeetingId == null) {
            // Naming plugins selects the failure-policy overload that also takes plugin
            // references.
            sendTextWithFailurePolicy(
                sessionId = request.sessionId,
                text = request.query,
                attachments = attachments,
                referenceMessage = request.referenceMessage,
                conversationId = request.conversationId,
                mentions = request.mentions,
                mentionMembers = request.mentionMembers,
                skillIds = request.skillIds,
                agentSkills = request.agentSkillOptions,
                prefixAgentSkillName = request.prefixAgentSkillName,
                quickReply = request.quickReplyOption,
                videoOptions = request.videoOptions,
                failurePolicy = request.failurePolicy,
                plugins = request.pluginRefs
            )
        } else {
            // The listening branch has no failure-policy parameter, so request.failurePolicy is
            // not used when a meeting id is present.
            sendListeningText(
                sessionId = request.sessionId,
                text = request.query,
                meetingId = listeningMeetingId,
                meetingTitle = request.listeningMeetingTitle,
                attachments = attachments,
                referenceMessage = request.referenceMessage,
                conversationId = request.conversationId,
                mentions = request.mentions,
                mentionMembers = request.mentionMembers,
                skillIds = request.skillIds,
                agentSkills = request.agentSkillOptions,
                prefixAgentSkillName = request.prefixAgentSkillName,
                quickReply = request.quickReplyOption,
                videoOptions = request.videoOptions,
                plugins = request.pluginRefs
            )
        }
    }

    /**
     * Rebuilds a send from a stored message. It chooses the listening or plain path from the
     * message's own meeting id and merges its two plugin lists.
     */
    suspend fun retryText(message: ChatMessage): Result<SendMessageResult> {
        // Trimmed, with empty mapped to null, so a meeting id of "  " retries as a plain send; "
        // m1 " retries as a listening send with "m1".
        val listeningMeetingId = message.listeningMeetingId?.trim()?.takeIf { it.isNotEmpty() }
        // A LinkedHashMap keeps first-insertion order and one entry per plugin id.
        val retryPlugins = LinkedHashMap<String, ChatPluginReference>()
        // Full references go in first. A later reference with an id already present replaces the
        // value but keeps the first position.
        message.plugins.forEach { retryPlugins[it.pluginId] = it }
        // Ids without a reference are appended as bare references, and an id already present keeps
        // its full reference. For example, plugins [A, B] and pluginIds [B, C] give [A, B, C],
        // with B still the full reference.
        message.pluginIds.forEach { pluginId ->
            if (pluginId !in retryPlugins) retryPlugins[pluginId] = ChatPluginReference(pluginId)
        }
        // Snapshot of the merged map in insertion order; an empty result still selects the
        // plugin-taking overloads below.
        val plugins = retryPlugins.values.toList()
        // Mentions are rebuilt from the stored members' type and id only, while the full members
        // go separately as mentionMembers.
        val mentions = message.atMembers.map { member -> ChatMention(member.type, member.id) }
        // The listening branch resolves to the plugin overload of sendListeningText, because
        // plugins is named.
        return if (listeningMeetingId != null) {
            // retryQuery is sent as the text rather than any other text field of the message; the
            // stored message's conversation id is unwrapped to a nullable String.
            sendListeningText(
                sessionId = message.sessionId.value,
                text = message.retryQuery,
                meetingId = listeningMeetingId,
                meetingTitle = message.listeningMeetingTitle,
                attachments = message.attachments,
                referenceMessage = message.referenceMessage,
                conversationId = message.conversationId?.value,
                mentions = mentions,
                mentionMembers = message.atMembers,
                skillIds = message.skillIds,
                agentSkills = message.agentSkills,
                prefixAgentSkillName = message.prefixAgentSkillName,
                quickReply = message.quickReply,
                videoOptions = message.videoOptions,
                plugins = plugins
            )
        } else {
            // Plugin overload of sendText; no failure policy is passed on either retry path.
            sendText(
                sessionId = message.sessionId.value,
                text = message.retryQuery,
                attachments = message.attachments,
                referenceMessage = message.referenceMessage,
                conversationId = message.conversationId?.value,
                mentions = mentions,
                mentionMembers = message.atMembers,
                skillIds = message.skillIds,
                agentSkills = message.agentSkills,
                prefixAgentSkillName = message.prefixAgentSkillName,
                quickReply = message.quickReply,
                videoOptions = message.videoOptions,
                plugins = plugins
            )
        }
    }

    /**
     * Reaction options are whatever the interaction config holds; a failed config load passes
     * through unchanged as this method's failure.
     */
    suspend fun loadReactionOptions(): Result<List<ChatReactionOption>> {
        // Result.map only transforms success, so with the default loadInteractionConfig this
        // always fails.
        return loadInteractionConfig().map { it.reactionOptions }
    }

    /**
     * Base of the interaction-config pair; overriding only this also changes
     * refreshInteractionConfig and loadReactionOptions.
     */
    suspend fun loadInteractionConfig(): Result<ChatInteractionConfig> {
        // Default fails with UnsupportedOperationException instead of returning an empty config.
        return Result.failure(UnsupportedOperationException("消息交互配置暂不可用"))
    }

    /**
     * By default a refresh is just another load; an implementation can override it to bypass
     * caching that load may keep.
     */
    suspend fun refreshInteractionConfig(): Result<ChatInteractionConfig> {
        // Delegation means the default refresh fails whenever load fails.
        return loadInteractionConfig()
    }

    /**
     * Default succeeds with a fresh GlobalUnreadState(), the same value observeGlobalUnread emits
     * by default.
     */
    suspend fun refreshGlobalUnread(): Result<GlobalUnreadState> = Result.success(GlobalUnreadState())

    /**
     * Default reports success without doing anything, so callers cannot tell a cleared mention
     * from a no-op.
     */
    suspend fun clearMention(sessionId: String, conversationId: String? = null): Result<Unit> = Result.success(Unit)

    /**
     * Default success with no effect, like clearMention.
     */
    suspend fun markRead(sessionId: String, conversationId: String? = null): Result<Unit> = Result.success(Unit)

    /**
     * Report of one message with a free-text description; the conversation id is optional.
     */
    suspend fun reportMessage(
        sessionId: String,
        messageId: String,
        description: String,
        conversationId: String? = null
    ): Result<Unit> {
        // Default fails with UnsupportedOperationException, so callers must handle failure before
        // any implementation exists.
        return Result.failure(UnsupportedOperationException("消息举报暂不可用"))
    }

    /**
     * Shares several messages at once; shareQuery defaults to empty, and shareFile is a flag
     * passed through to implementations.
     */
    suspend fun shareMessage(
        sessionId: String,
        messageIds: List<MessageId>,
        shareFile: Boolean,
        shareTitle: String,
        shareQuery: String = ""
    ): Result<ShareMessageResult> {
        // Default fails with UnsupportedOperationException.
        return Result.failure(UnsupportedOperationException("消息分享暂不可用"))
    }

    /**
     * Success may carry a null function call, so a caller must treat success and a non-null value
     * as separate cases.
     */
    suspend fun submitA2uiCardAction(
        clawId: String,
        messageId: String,
        action: ChatA2uiCardAction
    ): Result<ChatA2uiCardFunctionCall?> {
        // Default fails with UnsupportedOperationException.
        return Result.failure(UnsupportedOperationException("A2UI 事件暂不可用"))
    }

    /**
     * Default succeeds without stopping anything.
     */
    suspend fun stopGeneration(sessionId: String, conversationId: String? = null): Result<Unit> = Result.success(Unit)

    /**
     * Adds or removes a named reaction according to action, keyed only by message id, with no
     * session or conversation.
     */
    suspend fun updateMessageReaction(
        messageId: String,
        name: String,
        action: ChatReactionAction
    ): Result<Unit> {
        // Default fails with UnsupportedOperationException.
        return Result.failure(UnsupportedOperationException("消息表态暂不可用"))
    }

    /**
     * Takes the whole file as a ByteArray; onProgress receives Int updates and defaults to a
     * no-op, and the default body never calls it.
     */
    suspend fun uploadAttachment(
        sessionId: String,
        clawId: String,
        fileName: String,
        mimeType: String?,
        content: ByteArray,
        projectId: String? = null,
        onProgress: (Int) -> Unit = {}
    ): Result<MessageAttachment> {
        // Default fails with UnsupportedOperationException before reading content.
        return Result.failure(UnsupportedOperationException("附件上传暂不可用"))
    }

    /**
     * Non-suspending setter that replaces a message's reactions with the given list; the default
     * body does nothing.
     */
    fun setMessageReactions(
        sessionId: String,
        conversationId: String? = null,
        messageId: String,
        reactions: List<ChatMessageReaction>
    ) {
    }
}
