/*
 * Renders the panel for importing an existing project: a keyword search field, a type filter
 * button, an optional space filter button, a body that switches between a loading skeleton, a
 * failure message, an empty message and a paged result list, an optional import error line, and a
 * full-width import button. Every control reads the passed filter, state and policy, and reports
 * user actions only by dispatching intents to the store. The panel keeps no state of its own. The
 * policy picks which body and which list footer appear. While importingProjectId is non-null, the
 * search and filter controls are disabled and the button shows its loading state.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.domain.coding.CodingImportFilter
import com.elroren.domain.coding.CodingImportProjectType
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.theme.CozeTokens

/**
 * Takes all its inputs through the constructor and draws them in invoke, so a caller builds it and
 * then invokes it inside composition. The tracking reporter arrives as a State and is read only
 * when the import button is clicked, so the value current at click time is used.
 */
internal class CodingImportExistingPanelContent(
    private val filter: CodingImportFilter,
    private val state: CodingImportExistingState,
    private val store: CodingImportExistingStore,
    private val policy: CodingImportExistingUiPolicy,
    private val currentProductTrackingReporter: State<CodingProductTrackingReporter>,
    private val spaces: List<CodingDefaultSpace>,
    private val listState: LazyListState,
) {
    @Composable
    operator fun invoke() {
        // The selection is read at click time. ImportSelected is dispatched in every case,
        // including when no project is selected and nothing is reported.
        val onImport = {
            // Only skill imports are reported to product tracking.
            state.selectedProject?.let { selected ->
                if (selected.type == CodingImportProjectType.Skill) {
                    currentProductTrackingReporter.value.safeReport(
                        codingSkillActionEvent(
                            action = "click",
                            component = "import_skill_button",
                            componentTitle = "导入",
                            projectId = selected.id,
                            projectType = codingImportProjectType(selected.type),
                        ),
                    )
                }
            }
            store.dispatch(CodingImportExistingIntent.ImportSelected)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(SettingsPageBackground)
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The keyword comes from the filter, not from local state. Each edit round-trips
            // through KeywordChanged, and the field shows whatever the store puts back into the
            // filter.
            CodingImportSearchInput(
                value = filter.keyword,
                enabled = state.importingProjectId == null,
                onValueChange = { store.dispatch(CodingImportExistingIntent.KeywordChanged(it)) },
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.s3, bottom = CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.Top,
            ) {
                // Tapping only dispatches TypeFilterRequested. What follows is up to the store,
                // and the label changes only once filter.projectType changes.
                CodingImportFilterButton(
                    label = filter.projectType.label,
                    enabled = state.importingProjectId == null,
                    onClick = { store.dispatch(CodingImportExistingIntent.TypeFilterRequested) },
                )
                if (policy.showSpaceFilter) {
                    // The label looks up filter.spaceId in spaces. If no space matches, or the
                    // matching name is blank, "全部空间" is shown. Example: spaces holds id "a" with
                    // name "" and spaceId is "a", so the name is blank and the label becomes
                    // "全部空间".
                    val currentSpace = spaces.firstOrNull { it.id == filter.spaceId }
                    CodingImportFilterButton(
                        label = currentSpace?.name.orEmpty().ifBlank { "全部空间" },
                        enabled = state.importingProjectId == null,
                        onClick = { store.dispatch(CodingImportExistingIntent.SpaceFilterRequested) },
                    )
                }
            }
            // weight(1f) gives this box all the height left after the search row and filter row.
            // This keeps the error line and the import button at the bottom, whatever the body
            // shows.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                when (policy.contentState) {
                    CodingImportContentState.Loading -> PageLoadingSkeleton(
                        layout = PageLoadingSkeletonLayout.List,
                        description = "可导入项目加载中",
                        modifier = Modifier.fillMaxSize(),
                    )

                    CodingImportContentState.Failure -> {
                        CodingImportCenteredStatus {
                            CodingImportFailureContent(
                                state = state,
                                store = store,
                            )
                        }
                    }

                    CodingImportContentState.Empty -> {
                        CodingImportCenteredStatus {
                            EmptyStatusContent()
                        }
                    }

                    CodingImportContentState.Results -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s3),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
                        ) {
                            // Rows are keyed by project id, so they keep their identity and the
                            // list keeps its scroll position as later pages are appended. Compose
                            // requires keys to be unique, so duplicate ids in state.projects would
                            // fail at layout. Each row gets the whole list plus its index rather
                            // than the item alone.
                            itemsIndexed(
                                items = state.projects,
                                key = { _, item -> item.id },
                            ) { index, _ ->
                                CodingImportExistingItemContent(
                                    items = state.projects,
                                    index = index,
                                    state = state,
                                    store = store,
                                )
                            }
                            // The footer is a single extra item after all the rows, with a fixed
                            // key for each variant. When the policy says Hidden, nothing is added.
                            when (policy.loadMoreState) {
                                CodingImportLoadMoreState.Hidden -> Unit
                                CodingImportLoadMoreState.Loading -> {
                                    item(key = "loading-more") { LoadingMoreContent() }
                                }

                                CodingImportLoadMoreState.Retry -> {
                                    item(key = "retry-more") {
                                        RetryMoreContent(
                                            state = state,
                                            store = store,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Shown only while importError is non-null. It sits between the list box and the
            // button, so it takes height away from the weighted list.
            state.importError?.let { error ->
                Text(
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                    text = error,
                    color = SettingsDangerText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            // The spinner follows importingProjectId, but enabled comes from the policy alone.
            // Whether the button can be tapped during an import is therefore decided entirely by
            // the policy.
            CozeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.s4),
                size = ButtonSize.Large,
                loading = state.importingProjectId != null,
                enabled = policy.importEnabled,
                onClick = onImport,
            ) {
                ImportButtonLabel(state = state)
            }
        }
    }
}

/** The first page failed: its message and a retry that asks for the first page again. */
@Composable
private fun CodingImportFailureContent(state: CodingImportExistingState, store: CodingImportExistingStore) {
    // Uses the store's first-page message when there is one, otherwise a fixed fallback text.
    Text(
        text = state.firstPageError ?: "可导入项目加载失败",
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14,
    )
    // Retry dispatches RetryFirstPage. This is a different intent from the footer's LoadMore, so a
    // first-page failure never leads to a next-page request.
    CozeButton(
        modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
        variant = ButtonVariant.Secondary,
        onClick = { store.dispatch(CodingImportExistingIntent.RetryFirstPage) },
    ) {
        Text("重试")
    }
}

@Composable
private fun EmptyStatusContent() {
    Text(text = "暂无可导入的项目", color = SettingsTertiaryText, style = CozeTokens.Typography.sm14)
}

@Composable
private fun LoadingMoreContent() {
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // A 20dp spinner centred across the full row width, shown while the next page is loading.
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}

/** The next page failed: its message, tapped to load it again. */
@Composable
private fun RetryMoreContent(state: CodingImportExistingState, store: CodingImportExistingStore) {
    // The message is loadMoreError, or "加载失败" when that is null, followed by "，点击重试". The whole
    // full-width text is the tap target. It dispatches the same LoadMore intent used for normal
    // paging.
    Text(
        text = "${state.loadMoreError ?: "加载失败"}，点击重试",
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable { store.dispatch(CodingImportExistingIntent.LoadMore) },
        color = SettingsTertiaryText,
        style = CozeTokens.Typography.sm14,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun ImportButtonLabel(state: CodingImportExistingState) {
    // Depends only on importingProjectId, so it switches to "导入中" for exactly as long as the
    // button shows its loading state.
    Text(if (state.importingProjectId != null) "导入中" else "导入")
}
