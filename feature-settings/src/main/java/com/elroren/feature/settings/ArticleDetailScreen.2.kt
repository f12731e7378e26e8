package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elroren.domain.article.ArticleDetail
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.CozeTokens.Spacing

/**
 * The default view model is created only the first time for this ViewModelStoreOwner. A later call
 * with a different documentId or sectionId gets the cached instance, and the factory is ignored,
 * unless the caller passes its own viewModel.
 */
@Composable
internal fun ArticleDetailScreen(
    documentId: String,
    sectionId: String?,
    onControlBack: () -> Unit,
    onOpenAppDownload: () -> Unit,
    entryContext: ArticleDetailEntryContext,
    modifier: Modifier = Modifier,
    markdownRenderer: CozeMarkdownRenderer = remember(CozeMarkdownPresentation.ArticleShare) {
        // Callers that want rendered markdown pass their own renderer. The default is remembered
        // under a constant key, so the same instance survives recomposition and ArticleContent
        // does not see a new renderer on each pass.
        CozeMarkdownRenderer.noop(presentation = CozeMarkdownPresentation.ArticleShare)
    },
    viewModel: ArticleDetailViewModel =
        viewModel(
            factory = ArticleDetailViewModelFactory(documentId = documentId, sectionId = sectionId),
        ),
) {
    // Collection pauses while the lifecycle is below STARTED, so state updates in the background
    // are picked up on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // When reporting cannot be launched, the view model's fallback is called. The dialog at the
    // end of ArticleDetailScreenContent shows whenever reportFallbackMessage is set.
    val reportLauncher =
        rememberSettingsReportLauncher(
            onReportUnavailable = viewModel::showReportFallback,
        )
    ArticleDetailScreenContent(
        modifier = modifier,
        state = state,
        entryContext = entryContext,
        onControlBack = onControlBack,
        onOpenAppDownload = onOpenAppDownload,
        onControlSheetVisibleChange = { visible ->
            if (visible && state.articleDetail != null) {
                // The refresh runs only when the sheet opens and an article is loaded. Closing the
                // sheet, or opening it with no detail, does nothing. `state` is the value read at
                // the last composition.
                viewModel.refreshControlDebug()
            }
        },
        onRefresh = viewModel::refresh,
        onRetryControlLoad = viewModel::retryControlLoad,
        onDisplayToggleChanged = viewModel::setDisplayToggle,
        onSaveVoiceInputFunctionShown = viewModel::saveVoiceInputFunctionShown,
        onKeepVoiceInputVisible = viewModel::keepVoiceInputVisible,
        onSelectObjectChanged = viewModel::setSelectObject,
        onReportSources = reportLauncher::launchReportSources,
        onReportResult = reportLauncher::handleReportResult,
        neighborCardRepository = viewModel.neighborCardRepository,
        markdownRenderer = markdownRenderer,
        onReportFallbackConsumed = viewModel::consumeReportFallback,
        onDismissErrorDialog = viewModel::consumeErrorDialogDismiss,
    )
}

/**
 * Stateless content. Every callback defaults to a no-op, so it can be rendered from a state value
 * alone.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun ArticleDetailScreenContent(
    state: ArticleDetailUiState,
    entryContext: ArticleDetailEntryContext,
    onControlBack: () -> Unit,
    onOpenAppDownload: () -> Unit,
    modifier: Modifier = Modifier,
    onControlSheetVisibleChange: (Boolean) -> Unit = {},
    onRefresh: () -> Unit = {},
    onRetryControlLoad: () -> Unit = {},
    onDisplayToggleChanged: (Boolean) -> Unit = {},
    onSaveVoiceInputFunctionShown: () -> Unit = {},
    onKeepVoiceInputVisible: () -> Unit = {},
    onSelectObjectChanged: (String) -> Unit = {},
    onReportSources: () -> Unit = {},
    onReportResult: (ArticleReportResult) -> Unit = {},
    neighborCardRepository: ArticleNeighborCardRepository? = null,
    markdownRenderer: CozeMarkdownRenderer = noopMarkdownRenderer(),
    onReportFallbackConsumed: () -> Unit = {},
    onDismissErrorDialog: () -> Unit = {},
) {
    val pageContext = rememberSettingsPageContext(notice = state.control.notice)
    // The bar is transparent only while an article is shown without a paywall. Loading, failure
    // and paywall states keep an opaque surface behind the title.
    val appBarContainerColor =
        if (state.articleDetail != null && state.paywall == null) {
            cozeTransparent
        } else {
            MaterialTheme.colorScheme.surface
        }
    // This must follow the same rule as appBarContainerColor, or the bar changes colour once the
    // content scrolls.
    val appBarScrolledContainerColor =
        if (state.articleDetail != null && state.paywall == null) {
            cozeTransparent
        } else {
            MaterialTheme.colorScheme.surface
        }
    SettingsScaffold(
        title = "",
        onBack = onControlBack,
        modifier = modifier,
        pageContext = pageContext,
        topAppBarActions =
            if (state.isArticleAccessible) {
                {
                    // The home and report actions appear only while the article is accessible.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Spacing.S4),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            icon = CozeIcons.Common.Home,
                            contentDescription = "\u9996\u9875",
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .cozeClickable(onClick = onOpenAppDownload),
                            tint = appSettingsPrimaryText(),
                        )
                        Icon(
                            icon = CozeIcons.Action.Report,
                            contentDescription = "\u4e3e\u62a5",
                            modifier =
                                Modifier
                                    .size(20.dp)
                                    .cozeClickable(onClick = onReportSources),
                            tint = appSettingsPrimaryText(),
                        )
                    }
                }
            } else {
                // A null action slot leaves the top bar with no actions, rather than an empty row.
                null
            },
        appBarContainerColor = appBarContainerColor,
        appBarScrolledContainerColor = appBarScrolledContainerColor,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        topAppBarExtraContent =
            state.articleDetail
                ?.takeIf { !it.documentTitle.isNullOrBlank() && it.detailKind != ArticleDetailKind.Section }
                ?.let { detail ->
                    {
                        // This shows only for a non-blank documentTitle on a non-Section detail,
                        // so orEmpty never produces an empty line here. Long titles are cut to one
                        // ellipsized line.
                        Text(
                            text = detail.documentTitle.orEmpty(),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 12.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            style =
                                CozeTokens.Typography.Sm14.copy(
                                    fontWeight = FontWeight.Medium,
                                ),
                            color = appSettingsPrimaryText(),
                        )
                    }
                },
    ) {
        val paywall = state.paywall
        // The paywall is checked before the content state, so it wins over Loading, Failure and
        // Success alike.
        if (paywall != null) {
            // Light colours are forced for the paywall whatever the app theme is.
            AppSettingsProvider(useDarkColors = false) {
                ArticlePaywallContent(
                    title = paywall.title,
                    message = paywall.message,
                    onOpenMembership = onOpenAppDownload,
                )
            }
            // Returning here skips the content `when` below, so a paywall replaces the body even
            // when the content state is Success.
            return@SettingsScaffold
        }
        when (val content = state.content) {
            ArticleDetailContentState.Loading ->
                SettingsLoadingContent(
                    modifier = Modifier.fillMaxSize(),
                )
            is ArticleDetailContentState.Failure ->
                SettingsErrorContent(
                    message = content.message,
                    onRetry = onRefresh,
                    modifier = Modifier.padding(vertical = Spacing.S5),
                )
            ArticleDetailContentState.Success -> {
                // If the state is Success but articleDetail is null, the body stays empty and no
                // error is shown.
                state.articleDetail?.let { detail ->
                    AppSettingsProvider(useDarkColors = false) {
                        ArticleContent(
                            detail = detail,
                            onRefresh = onRefresh,
                            entryContext = entryContext,
                            onControlSheetVisibleChange = onControlSheetVisibleChange,
                            neighborCardRepository = neighborCardRepository,
                            topicTag = state.topicTag,
                            summaryTitle = state.summaryTitle,
                            summarySubtitle = state.summarySubtitle,
                            displayToggleEnabled = state.control.displayToggleEnabled,
                            displayToggleAvailable = state.control.displayToggleAvailable,
                            displayToggleSaving = state.control.displayToggleSaving,
                            shareFlowHelpVisible = state.control.shareFlowHelpVisible,
                            privateActionsAvailable = state.isArticleAccessible,
                            ugcEntryAvailable = state.articleDetail?.canCreateUgc == true,
                            onDisplayToggleChanged = onDisplayToggleChanged,
                            onMarkdownBlocksHandled = onSaveVoiceInputFunctionShown,
                            selectObjectEnabled = state.control.selectObjectEnabled,
                            selectObjectPromptVisible = state.control.selectObjectPromptVisible,
                            onSelectObjectChanged = onSelectObjectChanged,
                            selectObjectResult = state.control.selectObjectResult,
                            questionObjectId = state.control.questionObjectId,
                            questionObjectName = state.control.questionObjectName,
                            ugcTaskProductObjectName = state.control.ugcTaskProductObjectName,
                            onRetryControlLoad = onRetryControlLoad,
                            onKeepVoiceInputVisible = onKeepVoiceInputVisible,
                            markdownRenderer = markdownRenderer,
                        )
                    }
                }
            }
        }
    }
    (state.control.errorDialog ?: state.control.reportFallbackMessage)?.let { message ->
        AlertDialog(
            onDismissRequest = onDismissErrorDialog,
            confirmButton = {
                TextButton(onClick = onDismissErrorDialog) {
                    // Confirming and dismissing outside the dialog both call onDismissErrorDialog.
                    // errorDialog takes precedence, so reportFallbackMessage is shown only when
                    // there is no error message.
                    Text(
                        text = "\u77e5\u9053\u4e86",
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            },
            title = {
                Text(
                    text = "\u63d0\u793a",
                    style = MaterialTheme.typography.titleMedium,
                )
            },
            text = {
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                )
            },
        )
    }
}

private const val ARTICLE_CONTROL_LIST_CONTENT_TYPE = "article-control-card-collection"

private const val ARTICLE_CONTROL_SHARE_FLOW_HELP_ROW_KEY = "article-control-share-flow-help"

@Composable
private fun ArticleUnavailableState(
    onOpenAppDownload: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The fixed 292.dp top padding puts the empty state well down the page instead of centring it
    // vertically.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = 292.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // rememberCozeImagePainter can return null, and the branch below handles that case.
        val placeholderImage =
            com.elroren.ui.components.avatar.rememberCozeImagePainter(
                "file:///android_asset/static/image/empty.68b1b472.png",
            )
        // Both branches take the same 80.dp, so the texts below stay in the same place whether or
        // not the image loads.
        if (placeholderImage != null) {
            Image(
                painter = placeholderImage,
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                contentScale = ContentScale.Fit,
            )
        } else {
            // Fallback when the placeholder image cannot be loaded
            Box(
                modifier =
                    Modifier
                        .size(80.dp)
                        .background(
                            color = settingsPageBackground,
                            shape = CircleShape,
                        ),
                contentAlignment = Alignment.Center,
            ) {
                androidx.compose.material.Icon(
                    CozeIcons.PackageOpen,
                    contentDescription = null,
                    modifier = Modifier.size(48.dp),
                    tint = settingsSecondaryText,
                )
            }
        }
        Text(
            "\u6587\u7ae0\u5df2\u4e0b\u67b6",
            modifier = Modifier.padding(top = Spacing.S4),
            style = CozeTokens.Typography.Lg18Medium,
            color = settingsPrimaryText,
        )
        Text(
            "\u770b\u770b\u5176\u4ed6\u5185\u5bb9\u5427",
            modifier = Modifier.padding(top = Spacing.S2),
            style = CozeTokens.Typography.Sm14,
            color = settingsTertiaryText,
        )
        // The button is fixed at 128 by 48 dp. A 24.dp radius is half of the 48 dp height, giving
        // a pill shape. The label may wrap to two lines within that height.
        Surface(
            modifier =
                Modifier
                    .padding(top = Spacing.S8)
                    .width(128.dp)
                    .height(48.dp)
                    .cozeClickable(onClick = onOpenAppDownload),
            shape = RoundedCornerShape(24.dp),
            color = settingsPageBackground,
            content = {
                Text(
                    text = "\u53bb App Store \u770b\u770b",
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(
                                horizontal = Spacing.S3_5,
                                vertical = Spacing.S3,
                            ),
                    textAlign = TextAlign.Center,
                    style = CozeTokens.Typography.Sm14Medium,
                    color = settingsPrimaryText,
                    maxLines = 2,
                )
            },
        )
    }
}

/**
 * The header group uses the tighter S2 spacing. The markdown body sits S4 below the whole header.
 */
@Composable
private fun ArticleBody(
    detail: ArticleDetail,
    topicTag: String,
    summaryTitle: String,
    summarySubtitle: String,
    markdownRenderer: CozeMarkdownRenderer,
) {
    Column(verticalArrangement = Arrangement.spacedBy(Spacing.S4)) {
        Column(verticalArrangement = Arrangement.spacedBy(Spacing.S2)) {
            // The topic chip is left out when the tag is blank, so the title becomes the first
            // line. The 999.dp radius is clamped to half the chip height, which makes a pill at
            // any text size.
            if (topicTag.isNotBlank()) {
                Surface(
                    shape = RoundedCornerShape(999.dp),
                    color = settingsSubtleBackground,
                ) {
                    Text(
                        text = topicTag,
                        style = CozeTokens.Typography.Xs12,
                        color = settingsSecondaryText,
                        modifier = Modifier.padding(horizontal = Spacing.S3, vertical = Spacing.S1),
                    )
                }
            }
            Text(
                text = detail.title,
                style =
                    CozeTokens.Typography.Xl20.copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                color = settingsPrimaryText,
            )
            // Both parts are always present, so the separator always appears. A blank part is
            // replaced by its fallback. For example, summaryTitle "" and summarySubtitle "Guide"
            // give "article_card", then the separator, then "Guide".
            Text(
                text =
                    listOf(
                        summaryTitle.ifBlank { "article_card" },
                        summarySubtitle.ifBlank { "\u6587\u7ae0\u8be6\u60c5" },
                    ).joinToString(" \u00B7 "),
                style = CozeTokens.Typography.Xs12,
                color = settingsMutedText,
            )
            // A blank brief is omitted entirely instead of leaving an empty gap in the S2 spacing.
            if (detail.brief.isNotBlank()) {
                Text(
                    text = detail.brief,
                    style = CozeTokens.Typography.Sm14,
                    color = settingsSecondaryText,
                )
            }
            // The release time is shown as the raw string it arrives in, with no formatting. A
            // blank value drops the line.
            if (detail.releaseTime.isNotBlank()) {
                Text(
                    text = detail.releaseTime,
                    style = CozeTokens.Typography.Xs12,
                    color = settingsMutedText,
                )
            }
        }
        // The presentation matches the default renderer's ArticleShare, so a passed-in renderer is
        // asked for the same style.
        markdownRenderer.Content(
            detail.contentMarkdown,
            settingsPrimaryText,
            false,
            presentation = CozeMarkdownPresentation.ArticleShare,
        )
    }
}
