/*
 * Shows a bottom panel where the user picks one of their existing projects to import into a
 * temporary conversation, with type and space filters, search and paged loading. The panel builds
 * a store around an actor that holds the repository, importer and conversation store, then renders
 * the store's state and turns user actions into intents. One-off effects from the store drive
 * tracking, toasts, dismissal and the success callback. codingImportExistingUiPolicy turns the raw
 * list state into the content, load-more and enablement choices the UI reads, and the two
 * extension properties give each project type its icon and label.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectItem
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.coding.CodingImportProjectType
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun CodingImportExistingPanel(
    temporaryConversationId: String,
    organizationId: String,
    availableSpaces: List<CodingDefaultSpace>,
    repository: CodingImportProjectRepository,
    importer: CodingExistingProjectImporter,
    conversationStore: CodingTemporaryConversationStore,
    reporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    onDismiss: () -> Unit,
    onImportSuccess: (String) -> Unit,
) {
    // Drops spaces with blank ids and keeps only the first space for each id, so ids ["a", "",
    // "a", "b"] give ["a", "b"]; recomputed only when the incoming list changes.
    val spaces = remember(availableSpaces) {
        availableSpaces.filter { it.id.isNotBlank() }.distinctBy { it.id }
    }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Wrapping the callbacks and reporter lets the long-running effect collector below call the
    // latest ones without restarting and dispatching PanelVisible again.
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    val currentOnImportSuccess = rememberUpdatedState(onImportSuccess)
    val currentReporter = rememberUpdatedState(reporter)
    // Any change in these keys builds a brand-new store and actor, and the DisposableEffect below
    // then disposes the old owner; availableSpaces is not a key, so a change in spaces keeps the
    // current store and its state.
    val storeOwner = remember(temporaryConversationId, organizationId, repository, importer, conversationStore, scope) {
        FeatureStoreOwner(
            CodingImportExistingStore(
                scope,
                organizationId,
                DefaultCodingImportExistingActor(
                    temporaryConversationId = temporaryConversationId,
                    repository = repository,
                    importer = importer,
                    conversationStore = conversationStore,
                ),
            ),
        )
    }
    // Releases the store once the panel leaves the composition.
    DisposableEffect(storeOwner) {
        onDispose { storeOwner.dispose() }
    }
    val store = storeOwner.store
    val uiState by store.state.collectAsStateWithLifecycle()
    val filter = uiState.filter
    val listSlice = uiState.content
    // Recomputed on every recomposition from the latest list slice and the filtered space count,
    // so the enablement flags always match the current state.
    val policy = codingImportExistingUiPolicy(
        state = listSlice,
        availableSpaceCount = spaces.size,
    )

    // Runs once per store: it announces that the panel is visible, then stays suspended collecting
    // effects until the store changes or the panel leaves the composition.
    LaunchedEffect(store) {
        store.dispatch(CodingImportExistingIntent.PanelVisible)
        store.effects.collect { effect ->
            when (effect) {
                is CodingImportExistingEffect.ProductTracking -> {
                    // As with the import click, only skill imports are reported.
                    if (effect.projectType == CodingImportProjectType.Skill) {
                        currentReporter.value.safeReport(
                            codingSkillActionEvent(
                                action = effect.action,
                                component = "import_skill_button",
                                componentTitle = effect.message,
                                projectId = effect.projectId,
                                projectType = codingImportProjectType(effect.projectType),
                            ),
                        )
                    }
                }
                is CodingImportExistingEffect.CompleteImport -> {
                    // The project now stands in for the temporary conversation: open it, then let
                    // the store finish the import (success toast and dismissal follow).
                    currentOnImportSuccess.value(effect.projectId)
                    store.dispatch(CodingImportExistingIntent.ImportCompletionSucceeded(effect.projectId))
                }
                is CodingImportExistingEffect.Success -> CozeToastManager.showSuccess(effect.message)
                CodingImportExistingEffect.Dismiss -> currentOnDismiss.value()
            }
        }
    }
    // Keyed on the load-more flag and cursor so that each new page or change in loadability
    // restarts the flow, and the restarted snapshotFlow emits the current position again, letting
    // a list still scrolled to its end ask for the next page.
    LaunchedEffect(listState, listSlice.canAutoLoadMore, listSlice.nextCursor) {
        snapshotFlow {
            // With no visible items this is -1, so an empty or not-yet-laid-out list still
            // produces a signal.
            val lastVisibleIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            CodingImportLoadMoreSignal(
                lastVisibleIndex = lastVisibleIndex,
                totalItemsCount = listState.layoutInfo.totalItemsCount,
                canLoadMore = listSlice.canAutoLoadMore,
            )
        }
            .distinctUntilChanged()
            .collect { signal ->
                if (signal.shouldLoadMore) {
                    store.dispatch(CodingImportExistingIntent.LoadMore)
                }
            }
    }

    CozeBasicPanel(
        visible = true,
        onDismiss = {
            if (policy.dismissEnabled) {
                store.dispatch(CodingImportExistingIntent.DismissRequested)
            }
        },
        title = "\u5bfc\u5165\u9879\u76ee",
        panelHeight = BasicPanelHeight.SnapPoints(
            listOf(
                BasicPanelHeight.Fraction(0.9f),
            ),
        ),
        backgroundColor = SettingsPageBackground,
        headerHorizontalPadding = CozeTokens.Spacing.s6,
        content = {
            CodingImportExistingPanelContent(
                filter = filter,
                state = listSlice,
                store = store,
                policy = policy,
                currentProductTrackingReporter = currentReporter,
                spaces = spaces,
                listState = listState,
            )()
        },
    )

    // The type and space pickers are separate panels layered over the main one, each shown while
    // its flag in the store state is set.
    if (uiState.showTypeFilterPanel) {
        CodingImportSelectionPanel(
            title = "\u9879\u76ee\u7c7b\u578b",
            options = CodingImportProjectType.entries,
            selected = filter.projectType,
            optionLabel = CodingImportProjectType::label,
            onDismiss = {
                store.dispatch(CodingImportExistingIntent.TypeFilterDismissed)
            },
            onSelect = { type ->
                store.dispatch(CodingImportExistingIntent.TypeFilterSelected(type))
            },
        )
    }
    if (uiState.showSpaceFilterPanel) {
        // A null entry is put ahead of the real spaces as the option for no particular space.
        val spaceOptions = listOf<CodingDefaultSpace?>(null) + spaces
        // If the filter's space id matches none of the filtered spaces, selectedSpace is null and
        // the null option is the one shown as checked.
        val selectedSpace = spaces.firstOrNull { space -> space.id == filter.spaceId }
        CodingImportSelectionPanel(
            title = "\u7a7a\u95f4",
            options = spaceOptions,
            selected = selectedSpace,
            optionLabel = { space -> space?.name.orEmpty().ifBlank { "\u5168\u90e8\u7a7a\u95f4" } },
            onDismiss = {
                store.dispatch(CodingImportExistingIntent.SpaceFilterDismissed)
            },
            onSelect = { space ->
                store.dispatch(
                    CodingImportExistingIntent.SpaceFilterSelected(space?.id ?: "0"),
                )
            },
        )
    }
}

@Composable
internal fun CodingImportCenteredStatus(content: @Composable ColumnScope.() -> Unit) {
    // Fills the available area and centers its children both ways.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
internal fun CodingImportFilterButton(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Height is fixed at 32dp and width capped at 160dp, so a long label is cut to one line with
    // an ellipsis rather than widening the button.
    Surface(
        modifier = Modifier
            .height(32.dp)
            .widthIn(max = 160.dp)
            .cozeClickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = SettingsSubtleBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            Text(
                text = label,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = CozeIcons.chevronDown,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s4),
                tint = SettingsPrimaryText,
            )
        }
    }
}

@Composable
internal fun CodingImportSearchInput(
    value: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsSubtleBackground,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Icon(
                imageVector = CozeIcons.search,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s5),
                tint = SettingsTertiaryText,
            )
            // The text field takes all width left after the icon and is 44dp tall; decoration is
            // delegated to CodingImportSearchInputContent, which gets the current value along with
            // the inner field.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp),
                enabled = enabled,
                singleLine = true,
                textStyle = TextStyle(
                    color = SettingsPrimaryText,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                ),
                cursorBrush = SolidColor(SettingsPrimaryText),
                decorationBox = { innerTextField -> CodingImportSearchInputContent(value)(innerTextField) },
            )
        }
    }
}

@Composable
internal fun CodingImportProjectRow(
    item: CodingImportProjectItem,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val projectIcon = rememberCozeImagePainter(item.iconUrl)
    // The whole row and its checkbox call the same onClick, and the checkbox ignores the new
    // checked value, so whether the project becomes selected is decided by the caller through the
    // selected parameter.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
    ) {
        CozeCheckbox(
            checked = selected,
            onCheckedChange = { onClick() },
            enabled = enabled,
        )
        Surface(
            modifier = Modifier.size(54.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsSubtleBackground,
            border = BorderStroke(1.dp, SettingsBorderColor),
        ) {
            Box(contentAlignment = Alignment.Center) {
                // When no painter is returned for the icon URL, the project type's vector icon is
                // drawn instead.
                if (projectIcon != null) {
                    Image(
                        painter = projectIcon,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(CozeTokens.Radius.roundedLg)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Icon(
                        imageVector = item.type.icon,
                        contentDescription = null,
                        modifier = Modifier.size(CozeTokens.Spacing.s6),
                        tint = SettingsSecondaryText,
                    )
                }
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = item.name.ifBlank { "\u672a\u547d\u540d\u9879\u76ee" },
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = item.description.ifBlank { item.type.label },
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun CodingImportProjectIcon(project: CodingImportProjectItem) {
    val iconUrl = project.iconUrl.trim()
    val imagePainter = rememberCozeImagePainter(iconUrl)
    val iconShape = RoundedCornerShape(CozeTokens.Radius.roundedLg)
    Surface(
        modifier = Modifier
            .size(54.dp),
        shape = iconShape,
        color = SettingsSubtleBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
    ) {
        Box(contentAlignment = Alignment.Center) {
            if (iconUrl.isBlank()) {
                Icon(
                    imageVector = project.type.icon,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.s6),
                    tint = SettingsSecondaryText,
                )
            } else if (imagePainter != null) {
                Image(
                    painter = imagePainter,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().clip(iconShape),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Composable
private fun <T> CodingImportSelectionPanel(
    title: String,
    options: List<T>,
    selected: T,
    optionLabel: (T) -> String,
    onDismiss: () -> Unit,
    onSelect: (T) -> Unit,
) {
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        title = title,
        headerHorizontalPadding = CozeTokens.Spacing.s6,
        backgroundColor = SettingsPageBackground,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.s4)
                    .padding(bottom = CozeTokens.Spacing.s2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                options.forEach { option ->
                    CodingImportSelectionRow(
                        text = optionLabel(option),
                        selected = option == selected,
                        onClick = { onSelect(option) },
                    )
                }
            }
        },
    )
}

@Composable
private fun CodingImportSelectionRow(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .cozeClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s5),
                tint = SettingsPrimaryText,
            )
        }
    }
}

/**
 * Maps the list slice to the UI's content state, load-more footer and three flags: space filtering
 * is enabled only when at least one space exists, import follows canImport, and the last flag is
 * true only while no project id is importing. The branch order matters: loading wins over an
 * error, and an error wins over an empty list, so firstPageLoading true with a firstPageError set
 * still shows Loading. A load-more error shows Retry only while more pages can still be loaded;
 * otherwise the footer is hidden.
 */
internal fun codingImportExistingUiPolicy(
    state: CodingImportExistingState,
    availableSpaceCount: Int,
): CodingImportExistingUiPolicy {
    val listState = when {
        state.firstPageLoading -> CodingImportContentState.Loading
        state.firstPageError != null -> CodingImportContentState.Failure
        state.projects.isEmpty() -> CodingImportContentState.Empty
        else -> CodingImportContentState.Results
    }
    val loadMoreState = when {
        state.loadingMore -> CodingImportLoadMoreState.Loading
        state.loadMoreError != null && state.canLoadMore -> CodingImportLoadMoreState.Retry
        else -> CodingImportLoadMoreState.Hidden
    }
    return CodingImportExistingUiPolicy(
        listState,
        loadMoreState,
        availableSpaceCount > 0,
        state.canImport,
        state.importingProjectId == null,
    )
}

/**
 * Runs the import and conversation replacement, then hands the resulting conversation id to
 * onImportSuccess and returns it. Because of mapCatching, an exception thrown by onImportSuccess
 * turns into a failed Result instead of escaping, and a failed import skips the callback entirely.
 */
internal suspend fun importExistingProjectAndOpenConversation(
    temporaryConversationId: String,
    projectId: String,
    importer: CodingExistingProjectImporter,
    conversationStore: CodingTemporaryConversationStore,
    onImportSuccess: (String) -> Unit,
): Result<String> {
    return importExistingProjectAndReplaceConversation(
        temporaryConversationId = temporaryConversationId,
        projectId = projectId,
        importer = importer,
        conversationStore = conversationStore,
    ).mapCatching { conversationId ->
        onImportSuccess(conversationId)
        conversationId
    }
}

/**
 * The when has no else branch, so adding a new project type fails to compile until it gets an icon
 * here.
 */
internal val CodingImportProjectType.icon: ImageVector
    get() = when (this) {
        CodingImportProjectType.All -> CozeIcons.boxes
        CodingImportProjectType.MobileApp -> CozeIcons.smartphone
        CodingImportProjectType.MiniApp -> CozeIcons.tabletSmartphone
        CodingImportProjectType.WebApp -> CozeIcons.globe
        CodingImportProjectType.Skill -> CozeIcons.wandSparkles
    }

/**
 * As with the icons, each project type needs its own label here before the code compiles.
 */
internal val CodingImportProjectType.label: String
    get() = when (this) {
        CodingImportProjectType.All -> "\u5168\u90e8\u7c7b\u578b"
        CodingImportProjectType.MobileApp -> "\u79fb\u52a8\u5e94\u7528"
        CodingImportProjectType.MiniApp -> "\u5c0f\u7a0b\u5e8f"
        CodingImportProjectType.WebApp -> "\u7f51\u9875\u5e94\u7528"
        CodingImportProjectType.Skill -> "\u6280\u80fd"
    }
