/*
 * Assembles the input-area plugins for a single chat scene from CozeClawInputAreaOptions, and adds
 * small accessors, a guard for tracking callbacks and a draft key builder. buildClawPlugins starts
 * with a base list in which optional entries may be null. It then appends the skills, at-members
 * and authorization or model-select plugins, the gateway-driven interaction plugins and the
 * default submit plugin, in that order. Null entries are removed at the end. The task progress
 * source created along the way is returned next to the list, so the caller holds the same instance
 * the plugin reads from.
 */
@file:JvmName("InputArea_com_elroren_inputarea_scenes_single_chat_model")

package com.elroren.inputarea

import java.util.concurrent.CancellationException

internal const val AGENT_ONBOARDING_SUBMIT_PAYLOAD_PATCH_KEY: String = "agentOnboardingSubmit"

internal const val COZE_PLUGIN_COMPOSER_REFERENCE_META_KEY: String =
    "cozePluginComposerReference"

/**
 * A null fileName becomes an empty string here, while uri and url below pass null through
 * unchanged.
 */
internal val ClawConversationFile.name: String get() = fileName ?: ""


internal val ClawConversationFile.uri: String? get() = fileUri


internal val ClawConversationFile.url: String? get() = fileUrl


internal val ClawConversationAtMember.avatar: String? get() = avatarUrl


/**
 * The returned list keeps insertion order: the base entries first, then the plugins appended
 * inside the also blocks, with nulls removed.
 */
internal fun buildClawPlugins(
    options: CozeClawInputAreaOptions
): ClawInteractionPlugins {
    // This is assigned inside the also lambda and stays null unless a gateway exists and
    // enableTaskProgress is true.
    var clawTaskProgressSource: ClawTaskProgressSource? = null
    // The list element type is nullable so that conditional entries can sit in place as null;
    // filterNotNull at the end drops them. The draft plugin's getKey lambda rebuilds the key on
    // each call, so it follows the current session, agent and project ids.
    val plugins = mutableListOf<InputAreaPlugin?>(
        options.dependencies.draftStorage?.let { draftStorage ->
            DraftPersistenceInputAreaPlugin(
                getKey = {
                    createCozeClawDraftPersistenceKey(
                        sessionId = options.sessionId(),
                        agentId = options.agentId(),
                        projectId = options.projectId()
                    )
                },
                storage = draftStorage
            )
        },
        UsageTipsInputAreaPlugin(
            state = options.usageTipsState,
            onAction = options.onUsageTipsAction,
            manageDisabledState = false
        ),
        AttachmentInputAreaPlugin(),
        AlbumInputAreaPlugin(
            pickImages = options.dependencies.pickImages,
            dataSource = options.dependencies.albumDataSource,
            useSystemPhotoPicker = options.dependencies.useSystemPhotoPicker
        ),
        FilePickerInputAreaPlugin(
            pickFiles = options.dependencies.pickFiles,
            dataSource = options.dependencies.filePickerDataSource
        ),
        AutoTextAttachmentInputAreaPlugin(),
        if (!options.isProject) {
            // The listening entry is added only in a non-project scene that has listening options;
            // either missing condition yields a null placeholder.
            options.listeningEntryPluginOptions?.let { listeningEntryOptions ->
                ListeningEntryInputAreaPlugin(
                    options = listeningEntryOptions
                )
            }
        } else {
            // This null is removed by filterNotNull.
            null
        },
        FileReferenceInputAreaPlugin(),
        AssetLibraryPlugin(),
        MaterialLibraryPlugin(),
        ReferenceMessageInputAreaPlugin(),
        ReactionInputAreaPlugin(
            loadConfig = options.loadReactionConfig,
            refreshConfig = options.refreshReactionConfig,
            trackingHandlers = options.reactionTrackingHandlers,
        ),
        ListeningMeetingContextInputAreaPlugin(),
        SubmitInputAreaPlugin(),
        options.voicePlugin,
    ).also { basePlugins ->
        CozeClawSkillsInputAreaPlugin(
            options = CozeClawSkillsInputAreaPluginOptions(
                getAgentId = options.agentId,
                getProjectId = options.projectId,
                actionsDisabled = options.skillsActionsDisabled,
                pluginActionVisible = options.pluginActionVisible,
                onActionsDisabled = options.onSkillsActionsDisabled,
                panelRenderer = options.skillsPanelRenderer,
                segmentImageRenderer = options.skillsSegmentImageRenderer
            )
        ).also { plugin ->
            basePlugins += plugin
            // The at-members plugin is created inside the skills plugin's also block because its
            // custom tab renderer needs that plugin instance. Tabs by case: a non-local project
            // gets people, agents and plugins; a local project gets people and plugins; a
            // non-local agent gets only plugins; a local agent outside a project gets none of
            // these three. canOpen reads agentId on every call, so outside a project the panel
            // stays closed while the id is null or blank.
            basePlugins += AtMembersPlugin(
                options = AtMembersPluginOptions(
                    tabs = createCozeClawAtObjectPanelTabs(
                        includePeople = options.isProject,
                        includeAgents = options.isProject && !options.isLocalProject,
                        includePlugins = options.isProject || !options.isLocalAgent
                    ),
                    renderCustomTab = createCozeClawAtObjectCustomTabRenderer(plugin),
                    loadMembers = options.loadMembers,
                    canOpen = {
                        options.isProject || !options.agentId().isNullOrBlank()
                    }
                )
            )
            // A local agent gets the authorization mode plugin only when its options are set, and
            // it never gets model select. Model select needs a scene that is not a local project
            // and has enableModelSelect on.
            if (options.isLocalAgent) {
                options.authorizationModePluginOptions?.let { authorizationOptions ->
                    basePlugins += AuthorizationModePlugin(
                        options = authorizationOptions
                    )
                }
            } else if (!options.isLocalProject && options.enableModelSelect) {
                // An explicit multimodalConfigApi wins. Otherwise one is built from the gateway
                // when a gateway exists, and otherwise the value is null.
                basePlugins += ModelSelectInputAreaPlugin(
                    configApi = options.modelConfigApi,
                    multimodalConfigApi = options.multimodalConfigApi
                        ?: options.clawInteractionGateway?.let { gateway ->
                            createCozeClawMultimodalModelSelectConfigApi(
                                getAgentId = options.modelSelectAgentId,
                                getSessionId = options.sessionId,
                                gateway = gateway,
                                getCurrentUserLevel = options.getCurrentUserLevel
                            )
                        },
                    getSelectDisabledReason = options.getModelSelectDisabledReason,
                    trackingHandlers = options.modelSelectTrackingHandlers,
                    bannerStorage = options.dependencies.draftStorage,
                    reportError = options.dependencies.reportError,
                    onQuotaExhausted = options.onModelQuotaExhausted
                )
            }
        }

        // Every plugin in this block needs the gateway. Without one, there is no PPT,
        // ask-for-user, authorization, action confirmation or task progress plugin.
        options.clawInteractionGateway?.let { gateway ->
            basePlugins += createClawPptInteractionPlugin(gateway, options)
            // One source instance is passed to both the plugin and its transport, so both work on
            // the same state. The authorization and action confirmation pairs below follow the
            // same pattern.
            val askForUserSource = ClawAskForUserSource(
                gateway = gateway,
                getAgentId = options.agentId,
                getSessionId = options.sessionId,
                accountGenerationProvider = options.dependencies.accountGenerationProvider,
                reportError = options.dependencies.reportError,
            )
            basePlugins += AskForUserInputAreaPlugin(
                source = askForUserSource,
                transport = createClawAskForUserTransport(
                    gateway = gateway,
                    source = askForUserSource
                ),
                actionExecution = options.dependencies.actionExecution,
                transitionObserver = options.dependencies.transitionObserver,
                accountGenerationProvider = options.dependencies.accountGenerationProvider,
                reportError = options.dependencies.reportError,
            )
            val authorizationSource = ClawAuthorizationSource(
                gateway = gateway,
                getAgentId = options.agentId,
                getSessionId = options.sessionId,
                accountGenerationProvider = options.dependencies.accountGenerationProvider,
                reportError = options.dependencies.reportError,
            )
            basePlugins += AuthorizationInputAreaPlugin(
                source = authorizationSource,
                transport = createClawAuthorizationTransport(
                    gateway = gateway,
                    source = authorizationSource,
                    reportInvariantViolation = options.dependencies.reportError
                ),
                actionExecution = options.dependencies.actionExecution,
                transitionObserver = options.dependencies.transitionObserver,
                accountGenerationProvider = options.dependencies.accountGenerationProvider,
                reportError = options.dependencies.reportError,
            )
            val actionConfirmationSource = ClawActionConfirmationSource(
                gateway = gateway,
                getAgentId = options.agentId,
                getSessionId = options.sessionId,
                accountGenerationProvider = options.dependencies.accountGenerationProvider,
                reportError = options.dependencies.reportError,
            )
            basePlugins += ActionConfirmationInputAreaPlugin(
                source = actionConfirmationSource,
                transport = createClawActionConfirmationTransport(
                    gateway = gateway,
                    source = actionConfirmationSource,
                    reportInvariantViolation = options.dependencies.reportError
                ),
                actionExecution = options.dependencies.actionExecution,
                transitionObserver = options.dependencies.transitionObserver,
                accountGenerationProvider = options.dependencies.accountGenerationProvider,
                reportError = options.dependencies.reportError,
            )
            // Task progress is opt-in even when a gateway is present.
            if (options.enableTaskProgress) {
                val taskProgressSource = ClawTaskProgressSource(
                    gateway = gateway,
                    getSessionId = options.sessionId,
                    accountGenerationProvider = options.dependencies.accountGenerationProvider,
                    reportError = options.dependencies.reportError,
                )
                // Kept so the returned ClawInteractionPlugins exposes the very source this plugin
                // uses.
                clawTaskProgressSource = taskProgressSource
                basePlugins += TaskProgressInputAreaPlugin(
                    source = taskProgressSource,
                    transitionObserver = options.dependencies.transitionObserver,
                    accountGenerationProvider = options.dependencies.accountGenerationProvider,
                    reportError = options.dependencies.reportError,
                )
            }
        }
        // Unless disabled, the default submit plugin is appended last, after every other plugin.
        if (!options.disableDefaultSubmit) {
            basePlugins += CozeClawSubmitInputAreaPlugin(
                options = CozeClawSubmitInputAreaPluginOptions(
                    getSessionId = options.sessionId,
                    getAgentId = options.agentId,
                    getProjectId = options.projectId,
                    isProject = options.isProject,
                    submitMessage = options.submitMessage
                )
            )
        }
    }.filterNotNull()

    // taskProgressSource is null whenever the task progress plugin was not added.
    return ClawInteractionPlugins(
        plugins = plugins,
        taskProgressSource = clawTaskProgressSource,
    )
}


/**
 * Rethrows CancellationException so that coroutine cancellation is not hidden. Any other Throwable
 * from the block is dropped, so a failing tracking callback cannot break the caller.
 */
internal inline fun invokeInputAreaTrackingSafely(block: () -> Unit) {
    try {
        block()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        // Failures of tracking callbacks are swallowed.
    }
}


/**
 * Each id is trimmed, and a blank id counts as missing. If all three are missing, the result is
 * null. Otherwise each missing part is written as "_". For example, session " s1 ", agent null and
 * project "" give "session:s1|agent:_|project:_".
 */
private fun createCozeClawDraftPersistenceKey(
    sessionId: String?,
    agentId: String?,
    projectId: String?,
): String? {
    val session = sessionId.normalizedDraftPersistenceKeyPart()
    val agent = agentId.normalizedDraftPersistenceKeyPart()
    val project = projectId.normalizedDraftPersistenceKeyPart()
    if (session == null && agent == null && project == null) return null
    return listOf(
        "session:${session ?: "_"}",
        "agent:${agent ?: "_"}",
        "project:${project ?: "_"}",
    ).joinToString(separator = "|")
}


/**
 * Returns null for null, empty or whitespace-only input, and otherwise returns the trimmed text.
 */
private fun String?.normalizedDraftPersistenceKeyPart(): String? =
    this?.trim()?.takeIf { it.isNotEmpty() }
