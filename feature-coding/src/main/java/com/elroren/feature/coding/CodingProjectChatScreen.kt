/*
 * Shows the chat screen for one coding project by forwarding every argument unchanged to
 * CodingBuilderChatScreen. It adds three fixed text values of its own: the page title, the
 * empty-state title and the empty-state description. Callers supply the repositories, the
 * navigation callbacks and the composer, usage-tip and reporting hooks. This function holds no
 * state and has no logic of its own, apart from the default values of its parameters. Those
 * defaults fill in whatever a caller leaves out.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingCommitHistoryRepository
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.FileReferenceTechnicalReporter
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.web.contract.ExternalWebPageConfig
import kotlinx.coroutines.flow.StateFlow

/**
 * The default stateHolder is created inside remember keyed on projectId. The same holder therefore
 * survives recompositions while the project stays the same. A new holder is built as soon as a
 * different projectId is passed in. A caller that passes its own holder takes over that lifetime
 * and must key it themselves. Most nullable callbacks default to empty lambdas rather than null,
 * for example onComposerNewChat = {} and onTitleUpdate = { null }. The exceptions are
 * onCreateProject and onCreateSkill, which default to null. Likewise, conversationId,
 * composerPlaceholder and the brand-mark strings default to an empty string, not null. This means
 * that omitting an argument and passing null explicitly can reach the inner screen as different
 * values. The reporters default to their None objects, and subscriptionReporter defaults to an
 * empty lambda.
 */
@Composable
fun CodingProjectChatScreen(
    codingChatRepository: CodingChatRepository,
    codingProjectRepository: CodingProjectRepository,
    reportRepository: ReportRepository,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    markdownRenderer: CozeMarkdownRenderer,
    reportUiCapability: CodingProjectReportUiCapability,
    commitHistoryRepository: CodingCommitHistoryRepository? = null,
    authRepository: AuthRepository? = null,
    projectId: String,
    isNew: Boolean,
    conversationId: String? = "",
    persistService: CodingConversationPersistService? = null,
    onBackHome: () -> Unit,
    onOpenProfile: (String) -> Unit,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String, String) -> Unit,
    onOpenCommitHistory: (String) -> Unit,
    onOpenMembers: (String) -> Unit,
    onOpenExternalPage: (ExternalWebPageConfig) -> Boolean,
    onUpgradeRequested: ((UpgradeDialogRequest, String) -> Unit)? = { _, _ -> },
    onUploadFile: ((CodingChatPromptBlock.UploadFile) -> Unit)? = {},
    brandMarkTitle: String? = "",
    brandMarkDescription: String? = "",
    composerMaxInputLength: Int = 0,
    onComposerNewChat: (() -> Unit)? = {},
    onComposerOpenLink: ((String) -> Unit)? = {},
    onComposerStreamingStop: (() -> Unit)? = {},
    composerDraft: InputDraft? = null,
    composerExtensions: List<ChatInputPromptBlock>? = emptyList(),
    restoreDraft: CodingInitialProjectContext? = null,
    composerDraftStorage: DraftPersistenceStorage? = null,
    onTitleUpdate: (suspend () -> String?)? = { null },
    onLoadProjectSuggestions: (suspend () -> List<String>)? = { emptyList() },
    readOnlyMode: Boolean = false,
    showUsageTips: Boolean = false,
    usageTipsState: StateFlow<UsageTipsState>? = null,
    onUsageTipsAction: ((UsageTipsAction) -> Unit)? = {},
    onUsageTipsDismiss: (() -> Unit)? = {},
    onUsageTipsShown: (() -> Unit)? = {},
    composerPlaceholder: String? = "",
    rateLimitText: String? = "",
    onProjectSuggestionSelected: ((String) -> Unit)? = {},
    fileReferenceReporter: FileReferenceTechnicalReporter? = FileReferenceTechnicalReporter.None,
    onComposerPlaceholderVisibilityChanged: ((Boolean) -> Unit)? = {},
    subscriptionReporter: CodingSubscriptionReporter? = CodingSubscriptionReporter { },
    productTrackingReporter: CodingProductTrackingReporter? = CodingProductTrackingReporter.None,
    stateHolder: CodingBuilderChatScreenState? = remember(projectId) { CodingBuilderChatScreenState(projectId) },
    onCreateProject: (() -> Unit)? = null,
    onCreateSkill: (() -> Unit)? = null,
) {
    // Every argument is passed by name, so the order of parameters in the two signatures does not
    // have to match. pageTitle, emptyStateTitle and emptyStateDescription are fixed literals set
    // only here. They are not parameters of this function, so callers of this screen cannot change
    // that text. Nothing else in this function reads its parameters. A parameter added to the
    // signature above has no effect until it is also forwarded in this call. Forgetting it would
    // silently leave the inner screen on its own default.
    CodingBuilderChatScreen(
        codingChatRepository = codingChatRepository,
        codingProjectRepository = codingProjectRepository,
        reportRepository = reportRepository,
        inputPlatformActionsProvider = inputPlatformActionsProvider,
        markdownRenderer = markdownRenderer,
        reportUiCapability = reportUiCapability,
        commitHistoryRepository = commitHistoryRepository,
        authRepository = authRepository,
        projectId = projectId,
        isNew = isNew,
        conversationId = conversationId,
        persistService = persistService,
        onBackHome = onBackHome,
        onOpenProfile = onOpenProfile,
        onOpenPreview = onOpenPreview,
        onOpenDeploy = onOpenDeploy,
        onOpenCommitHistory = onOpenCommitHistory,
        onOpenMembers = onOpenMembers,
        onOpenExternalPage = onOpenExternalPage,
        onUpgradeRequested = onUpgradeRequested,
        onUploadFile = onUploadFile,
        pageTitle = "编程项目",
        emptyStateTitle = "编程项目",
        emptyStateDescription = "请输入你的问题",
        brandMarkTitle = brandMarkTitle,
        brandMarkDescription = brandMarkDescription,
        composerMaxInputLength = composerMaxInputLength,
        onComposerNewChat = onComposerNewChat,
        onComposerOpenLink = onComposerOpenLink,
        onComposerStreamingStop = onComposerStreamingStop,
        composerDraft = composerDraft,
        composerExtensions = composerExtensions,
        restoreDraft = restoreDraft,
        composerDraftStorage = composerDraftStorage,
        onTitleUpdate = onTitleUpdate,
        onLoadProjectSuggestions = onLoadProjectSuggestions,
        readOnlyMode = readOnlyMode,
        showUsageTips = showUsageTips,
        usageTipsState = usageTipsState,
        onUsageTipsAction = onUsageTipsAction,
        onUsageTipsDismiss = onUsageTipsDismiss,
        onUsageTipsShown = onUsageTipsShown,
        composerPlaceholder = composerPlaceholder,
        rateLimitText = rateLimitText,
        onProjectSuggestionSelected = onProjectSuggestionSelected,
        fileReferenceReporter = fileReferenceReporter,
        onComposerPlaceholderVisibilityChanged = onComposerPlaceholderVisibilityChanged,
        subscriptionReporter = subscriptionReporter,
        productTrackingReporter = productTrackingReporter,
        stateHolder = stateHolder,
        onCreateProject = onCreateProject,
        onCreateSkill = onCreateSkill,
    )
}
