/*
 * Builds product-tracking events for the coding feature as a fixed event name plus a map of string
 * properties. The event builders all end in codingProductEvent, which puts the shared keys first
 * and then merges caller properties, so a caller key with the same name replaces the derived one.
 * Reports go through safeReport, which drops every failure except cancellation. Diff helpers
 * compare an old and a new state (agent tool config, deploy record) to decide how many events to
 * emit and which ones. The enum mappings at the end supply the project_type strings and the mode
 * titles.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingImportProjectType
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectType
import com.elroren.inputarea.AgentToolsConfig
import com.elroren.inputarea.AgentToolsMode
import com.elroren.inputarea.InputAreaAction
import java.util.concurrent.CancellationException

/**
 * A null reporter does nothing. CancellationException is rethrown so coroutine cancellation still
 * propagates through the caller. Any other Throwable from report is swallowed, so a tracking
 * failure cannot break the UI flow that triggered it.
 */
fun CodingProductTrackingReporter?.safeReport(event: CodingProductTrackingEvent) {
    try {
        this?.report(event)
    } catch (error: CancellationException) {
        throw error
    } catch (_: Throwable) {
        // 埋点上报失败直接忽略。
    }
}

// Named apart on the JVM from the extension form above, which has the same parameters there.
@JvmName("safeReportTo")
fun safeReport(reporter: CodingProductTrackingReporter?, event: CodingProductTrackingEvent) = reporter.safeReport(event)

/**
 * A null receiver gives false because both type checks fail. Only the "input-area.add" panel and
 * the two picker ids count; any other custom id returns false.
 */
fun InputAreaAction?.isCodingAttachmentAction(): Boolean =
    (this is InputAreaAction.PanelOpen && panelId == "input-area.add") ||
        (this is InputAreaAction.Custom && id in setOf("attachment.image-picker.open", "attachment.file-picker.open"))

fun codingProductEvent(
    name: String,
    action: String? = null,
    component: String? = null,
    componentTitle: String? = null,
    projectId: String? = null,
    projectType: CodingProjectType? = null,
    properties: Map<String, String> = emptyMap(),
): CodingProductTrackingEvent {
    // Order matters: shared keys go in first and putAll(properties) goes last, so an entry such as
    // "project_id" in properties overwrites the derived one. A blank projectId is left out, but
    // action, component and title are put even when blank as long as they are non-null.
    val baseProperties = buildMap {
        action?.let { put("action", it) }
        component?.let { put("component", it) }
        componentTitle?.let { put("component_title", it) }
        if (!projectId.isNullOrBlank()) {
            put("project_id", projectId)
        }
        if (projectType != null) {
            put("project_type", projectType.productTrackingValue)
        }
        putAll(properties)
    }
    return CodingProductTrackingEvent(name, baseProperties)
}

fun codingQuerySubmitEvent(
    projectId: String,
    projectType: CodingProjectType?,
    fromVoice: Boolean,
    messageId: String? = null,
    queued: Boolean = false,
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "query_submit",
        projectId = projectId,
        projectType = projectType,
        properties = buildMap {
            // Booleans are sent as "1"/"0" strings, not "true"/"false".
            put("from_voice", if (fromVoice) "1" else "0")
            if (!messageId.isNullOrBlank()) {
                // A queued message's id goes under local_msg_id and a sent one under message_id.
                // For example, queued=true with messageId "m1" gives local_msg_id=m1. A blank or
                // null id adds neither key.
                put(if (queued) "local_msg_id" else "message_id", messageId)
            }
        },
    )

fun codingChatboxActionEvent(
    action: String,
    component: String,
    projectId: String? = null,
    projectType: CodingProjectType? = null,
    componentTitle: String? = null,
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "coding_chatbox_action",
        action = action,
        component = component,
        componentTitle = componentTitle,
        projectId = projectId,
        projectType = projectType,
    )

/**
 * projectId is required here, yet a blank value is still dropped by codingProductEvent.
 */
fun codingQueryPageActionEvent(
    action: String,
    component: String,
    projectId: String,
    projectType: CodingProjectType?,
    componentTitle: String? = null,
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "coding_query_page_action",
        action = action,
        component = component,
        componentTitle = componentTitle,
        projectId = projectId,
        projectType = projectType,
    )

fun codingHomePageActionEvent(
    action: String,
    component: String,
    componentTitle: String? = null,
    projectId: String? = null,
    projectType: CodingProjectType? = null,
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "coding_home_page_action",
        action = action,
        component = component,
        componentTitle = componentTitle,
        projectId = projectId,
        projectType = projectType,
    )

fun codingSkillActionEvent(
    action: String,
    component: String,
    componentTitle: String? = null,
    projectId: String? = null,
    projectType: CodingProjectType? = null,
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "coding_skill_action",
        action = action,
        component = component,
        componentTitle = componentTitle,
        projectId = projectId,
        projectType = projectType,
    )

fun codingWorkSpaceActionEvent(
    action: String,
    component: String,
    projectId: String,
    projectType: CodingProjectType?,
    componentTitle: String? = null,
    deployId: String? = null,
    commitId: String? = null,
    properties: Map<String, String> = emptyMap(),
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "coding_work_space_action",
        action = action,
        component = component,
        componentTitle = componentTitle,
        projectId = projectId,
        projectType = projectType,
        properties = buildMap {
            // Blank deploy or commit ids are omitted. Caller properties are added after them and
            // so take precedence.
            if (!deployId.isNullOrBlank()) put("deploy_id", deployId)
            if (!commitId.isNullOrBlank()) put("commit_id", commitId)
            putAll(properties)
        },
    )

/**
 * session_id repeats projectId. No projectType is passed, so project_type appears only if the
 * caller puts it in properties. The four fixed keys can be overridden by properties.
 */
fun codingCollaborationActionEvent(
    action: String,
    component: String,
    projectId: String,
    componentTitle: String? = null,
    fromPosition: String = "query_page",
    properties: Map<String, String> = emptyMap(),
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "space_project_collaboration_action",
        action = action,
        component = component,
        componentTitle = componentTitle,
        projectId = projectId,
        properties = buildMap {
            put("session_id", projectId)
            put("from_position", fromPosition)
            put("from_type", "space_coding_project")
            put("member_type", "user")
            putAll(properties)
        },
    )

fun codingJoinRequestActionEvent(
    action: String,
    approved: Boolean,
    projectId: String,
    applyId: String,
): CodingProductTrackingEvent =
    codingCollaborationActionEvent(
        action = action,
        component = when {
            // "add_member_success" is checked before approved, so it wins regardless of the flag.
            // For example, action="add_member_success" with approved=false gives share_link_popup
            // and no component_title, while any other action with approved=false gives
            // reject_invitation_button titled "拒绝".
            action == "add_member_success" -> "share_link_popup"
            approved -> "accept_invitation_button"
            else -> "reject_invitation_button"
        },
        projectId = projectId,
        componentTitle = if (action == "add_member_success") null else if (approved) "通过" else "拒绝",
        fromPosition = "project_settings",
        properties = mapOf("request_id" to applyId),
    )

/**
 * Counts deploy channels that moved from Running to Succeeded between two snapshots of the same
 * deploy record. For example, previous {A: Running, B: Running} and current {A: Succeeded, B:
 * Running} give 1.
 */
fun codingDeploySuccessTransitions(
    previous: CodingDeployRecord?,
    current: CodingDeployRecord?,
): Int {
    // Returns 0 when the previous id is null or blank, or when the ids differ (a null current
    // counts as different). Snapshots of different deploys are therefore never compared.
    if (previous?.id.isNullOrBlank() || previous?.id != current?.id) return 0
    val previousStatuses = previous.orEmptyDeployChannelStatuses()
    val currentStatuses = current.orEmptyDeployChannelStatuses()
    // A channel whose key is absent from the previous snapshot looks up null and is not counted. A
    // channel already Succeeded before is also not counted, so re-polling the same state yields 0.
    return currentStatuses.count { (key, status) ->
        status == CodingDeployStatus.Succeeded && previousStatuses[key] == CodingDeployStatus.Running
    }
}

fun codingSessionEvent(
    name: String,
    projectId: String,
    properties: Map<String, String> = emptyMap(),
): CodingProductTrackingEvent =
    codingProductEvent(name = name, projectId = projectId, properties = properties)

/**
 * Events come out in a fixed order: mode change, then design-wizard toggle, then one event per
 * changed tool, all as config_option clicks on the chatbox.
 */
fun codingAgentSettingsChangeEvents(
    previous: AgentToolsConfig,
    next: AgentToolsConfig,
    projectId: String,
    projectType: CodingProjectType?,
): List<CodingProductTrackingEvent> =
    buildList {
        // The title is the new mode's label, taken from the AgentToolsMode mapping at the bottom
        // of this file.
        if (previous.mode != next.mode) {
            add(
                codingChatboxActionEvent(
                    action = "click",
                    component = "config_option",
                    projectId = projectId,
                    projectType = projectType,
                    componentTitle = next.mode.productTrackingTitle,
                ),
            )
        }
        if (previous.designWizard != next.designWizard) {
            add(
                codingChatboxActionEvent(
                    action = if (next.designWizard) "switch_on" else "switch_off",
                    component = "config_option",
                    projectId = projectId,
                    projectType = projectType,
                    componentTitle = "设计引导",
                ),
            )
        }
        // Only tools present in next.values are checked, so a tool removed in next emits nothing.
        // A tool missing from previous.values compares null against enabled and is reported as
        // switched.
        next.values.forEach { (toolId, enabled) ->
            if (previous.values[toolId] == enabled) return@forEach
            // When the tool is not in next.tools or its name is blank, the title falls back to the
            // raw toolId.
            val tool = next.tools.firstOrNull { it.id == toolId }
            add(
                codingChatboxActionEvent(
                    action = if (enabled) "switch_on" else "switch_off",
                    component = "config_option",
                    projectId = projectId,
                    projectType = projectType,
                    componentTitle = tool?.name.orEmpty().ifBlank { toolId },
                ),
            )
        }
    }

/**
 * has_unread ignores the active conversation, so an unread flag on the open session alone gives
 * "false".
 */
fun codingSessionManageClickEvent(
    projectId: String,
    conversations: List<BuilderConversation>,
    activeConversationId: String,
): CodingProductTrackingEvent =
    codingSessionEvent(
        name = "app_program_session_manage_click",
        projectId = projectId,
        properties = mapOf(
            "session_count" to conversations.size.toString(),
            "has_unread" to (conversations.any { it.id != activeConversationId && it.unread }).toString(),
            "entry" to "header",
        ),
    )

/**
 * All counts and flags are converted to strings because event properties are string-only.
 */
fun codingSessionPanelShowEvent(
    projectId: String,
    conversations: List<BuilderConversation>,
    activeConversationId: String,
    hasSearch: Boolean = false,
): CodingProductTrackingEvent =
    codingSessionEvent(
        name = "app_program_session_panel_show",
        projectId = projectId,
        properties = mapOf(
            "session_count" to conversations.size.toString(),
            "pinned_count" to conversations.count { it.pinned }.toString(),
            "current_session_id" to activeConversationId,
            "has_search" to hasSearch.toString(),
        ),
    )

/**
 * Only the keyword length is sent, never the keyword text itself.
 */
fun codingSessionSearchEvent(
    projectId: String,
    keyword: String,
    results: List<BuilderConversation>,
): CodingProductTrackingEvent =
    codingSessionEvent(
        name = "app_program_session_search",
        projectId = projectId,
        properties = mapOf(
            "keyword_length" to keyword.length.toString(),
            "result_count" to results.size.toString(),
            "has_pinned_result" to results.any { it.pinned }.toString(),
        ),
    )

/**
 * is_last_session is "true" for a sessionCount of 1 and also for 0 or negative counts.
 */
fun codingSessionMoreActionClickEvent(
    projectId: String,
    conversation: BuilderConversation,
    actionType: String,
    sessionCount: Int,
): CodingProductTrackingEvent =
    codingSessionEvent(
        name = "app_program_session_more_action_click",
        projectId = projectId,
        properties = mapOf(
            "session_id" to conversation.id,
            "action_type" to actionType,
            "is_last_session" to (sessionCount <= 1).toString(),
        ),
    )

/**
 * fail_reason is added only when non-blank. Caller properties go in last and can override
 * session_id or result.
 */
fun codingSessionMutationResultEvent(
    name: String,
    projectId: String,
    sessionId: String,
    result: String,
    failReason: String? = null,
    properties: Map<String, String> = emptyMap(),
): CodingProductTrackingEvent =
    codingSessionEvent(
        name = name,
        projectId = projectId,
        properties = buildMap {
            put("session_id", sessionId)
            put("result", result)
            if (!failReason.isNullOrBlank()) put("fail_reason", failReason)
            putAll(properties)
        },
    )

/**
 * All maps to null, so events built with it carry no project_type key.
 */
fun codingImportProjectType(type: CodingImportProjectType): CodingProjectType? =
    when (type) {
        CodingImportProjectType.All -> null
        CodingImportProjectType.MobileApp -> CodingProjectType.Mobile
        CodingImportProjectType.MiniApp -> CodingProjectType.MiniApp
        CodingImportProjectType.WebApp -> CodingProjectType.Web
        CodingImportProjectType.Skill -> CodingProjectType.Skill
    }

/**
 * The three web-style kinds collapse to Web. Agent, Automation and a null type all give null, so
 * no project_type is reported for them.
 */
fun codingDeployProjectType(type: CodingDeployProjectType?): CodingProjectType? =
    when (type) {
        null -> null
        CodingDeployProjectType.App -> CodingProjectType.Mobile
        CodingDeployProjectType.WechatMiniProgram -> CodingProjectType.MiniApp
        CodingDeployProjectType.WebApp,
        CodingDeployProjectType.GeneralWeb,
        CodingDeployProjectType.General,
        -> CodingProjectType.Web
        CodingDeployProjectType.Skill -> CodingProjectType.Skill
        CodingDeployProjectType.Agent,
        CodingDeployProjectType.Automation,
        -> null
    }

/**
 * Keys each channel by the non-blank parts among target name, deployLogKey and connectorId joined
 * with "|", such as "prod|log7". If all three are blank, the channel's list index is used instead,
 * which only matches across snapshots while the order is unchanged. When two channels share a key,
 * toMap keeps the later one.
 */
private fun CodingDeployRecord?.orEmptyDeployChannelStatuses(): Map<String, CodingDeployStatus?> =
    this?.displayChannels()
        .orEmpty()
        .mapIndexed { index, channel ->
            listOf(
                channel.target?.name.orEmpty(),
                channel.deployLogKey,
                channel.connector?.connectorId.orEmpty(),
            )
                .filter { it.isNotBlank() }
                .joinToString("|")
                .ifBlank { index.toString() } to channel.status
        }
        .toMap()

/**
 * Component and title are fixed, so only the action and project fields vary between onboarding
 * events.
 */
fun codingOnboardingBannerEvent(
    action: String,
    projectId: String,
    projectType: CodingProjectType?,
): CodingProductTrackingEvent =
    codingProductEvent(
        name = "on_boarding_popup_front",
        action = action,
        component = "guide_button",
        componentTitle = "一句话创建应用",
        projectId = projectId,
        projectType = projectType,
    )

fun codingWelcomeQuerySubmitEvent(
    projectType: CodingWelcomeProjectType?,
    fromVoice: Boolean = false,
    fromShortcut: Boolean = false,
): CodingProductTrackingEvent {
    // A welcome submit has no project yet, so no project_id is sent, and a null type is reported
    // as "general".
    val projectTypeValue = projectType?.productTrackingValue ?: "general"
    // project_type is put directly into properties because CodingWelcomeProjectType cannot go
    // through the projectType parameter. from_extra_info embeds the same value as a JSON string,
    // e.g. {"project_type":"web_app"} for Web.
    return codingProductEvent(
        name = "query_submit",
        properties = mapOf(
            "query_id" to "",
            "from_voice" to if (fromVoice) "1" else "0",
            "from_shortcut" to if (fromShortcut) "1" else "0",
            "project_type" to projectTypeValue,
            "from_extra_info" to """{"project_type":"$projectTypeValue"}""",
        ),
    )
}

/**
 * These strings must stay identical to the welcome-type mapping below so both kinds of events
 * report the same project_type values.
 */
val CodingProjectType.productTrackingValue: String
    get() = when (this) {
        CodingProjectType.Web -> "web_app"
        CodingProjectType.Mobile -> "mobile_app"
        CodingProjectType.MiniApp -> "mini_program"
        CodingProjectType.Skill -> "skill"
    }

val CodingWelcomeProjectType.productTrackingValue: String
    get() = when (this) {
        CodingWelcomeProjectType.Web -> "web_app"
        CodingWelcomeProjectType.Mobile -> "mobile_app"
        CodingWelcomeProjectType.MiniApp -> "mini_program"
        CodingWelcomeProjectType.Skill -> "skill"
    }

/**
 * These titles become component_title values, so renaming them changes the reported data.
 */
val CodingProjectMode.productTrackingTitle: String
    get() = when (this) {
        CodingProjectMode.Agent -> "Agent模式"
        CodingProjectMode.Ask -> "对话模式"
        CodingProjectMode.DangerousConfirm -> "危险操作需确认"
        CodingProjectMode.Plan -> "计划模式"
    }

/**
 * Delegates to the CodingProjectMode titles so both mode enums report identical labels. A new
 * AgentToolsMode entry needs a branch here for the when to compile.
 */
private val AgentToolsMode.productTrackingTitle: String
    get() = when (this) {
        AgentToolsMode.Agent -> CodingProjectMode.Agent.productTrackingTitle
        AgentToolsMode.Ask -> CodingProjectMode.Ask.productTrackingTitle
        AgentToolsMode.DangerousConfirm -> CodingProjectMode.DangerousConfirm.productTrackingTitle
        AgentToolsMode.Plan -> CodingProjectMode.Plan.productTrackingTitle
    }
