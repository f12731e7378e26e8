/*
 * Builds the screen for choosing where a listening minute goes. It shows a fixed-height panel of
 * targets, handles the loading, error and empty cases, and draws avatars with an image or a
 * fallback. Search matches are highlighted in each row, and a confirm dialog rises above the soft
 * keyboard. Every composable reads from one ListeningMinuteShareUiState and sends user actions
 * back through ListeningMinuteShareStore methods such as selectTarget, retryTargets, closePanel,
 * updateDraft and confirm. The confirm dialog is drawn over the panel whenever
 * state.selectedTarget is non-null.
 */
package com.elroren.feature.listening

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.listening.ListeningMinuteShareTarget
import com.elroren.domain.listening.ListeningMinuteShareTargetKind
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeAvatarImageLoadPhase
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.components.toast.CozeToast
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay

/**
 * Background tints for non-project avatars. A row picks one by its list index modulo the list
 * size, so consecutive rows cycle through these six colors.
 */
private val ListeningMinuteShareAvatarTints =
    listOf(
        Color(0xFFE0E0E0),
        Color(0xFFB8A7F2),
        Color(0xFFF4A6A0),
        Color(0xFFE4D35B),
        Color(0xFFA7D8F2),
        Color(0xFFBFE7C3),
    )

/**
 * The panel fills the available height minus a top gap that is the larger of the status-bar inset
 * and a minimum offset. For example, 800dp available with a 24dp inset and a 50dp minimum gives
 * 800 - 50 = 750dp. A 60dp inset would give 740dp instead.
 */
fun listeningMinuteSharePanelHeight(
    availableHeight: Dp,
    safeAreaTop: Dp,
    minimumTopOffset: Dp,
): Dp {
    val topOffset = maxOf(safeAreaTop, minimumTopOffset)
    // Clamped at zero so a very short window yields an empty panel instead of a negative height.
    return (availableHeight - topOffset).coerceAtLeast(0.dp)
}

@Composable
internal fun ListeningMinuteShareTargetAvatar(
    target: ListeningMinuteShareTarget,
    index: Int,
    size: Dp,
) {
    val isProject = target.kind == ListeningMinuteShareTargetKind.Project
    // Project targets always get the dark fill. Other targets use index.mod(size), which stays
    // non-negative even for a negative index: index 7 gives tint 1, and index -1 gives tint 5.
    val background = if (isProject) CozeTheme.colorScheme.alphaBlack90 else ListeningMinuteShareAvatarTints[index.mod(ListeningMinuteShareAvatarTints.size)]

    Box(
        modifier =
            Modifier
                .size(size)
                .clip(CircleShape)
                .background(background),
        contentAlignment = Alignment.Center,
    ) {
        // A blank or missing URL becomes null, which skips image loading entirely and draws the
        // fallback directly.
        val avatarUrl = normalizeListeningMinuteShareAvatarUrl(target.avatarUrl)
        if (avatarUrl != null) {
            // The load phase is remembered per URL, so a new URL starts again from Idle instead of
            // inheriting the previous image's Success.
            var loadPhase by remember(avatarUrl) { mutableStateOf(CozeAvatarImageLoadPhase.Idle) }
            CozeAvatarImage(
                url = avatarUrl,
                contentDescription = target.name,
                modifier = Modifier.fillMaxSize(),
                size = size,
                onLoadPhaseChanged = { loadPhase = it },
                content = {
                    if (loadPhase != CozeAvatarImageLoadPhase.Success) {
                        // The fallback is drawn inside the image slot for every phase other than
                        // Success, so the icon or initial stays visible while loading and after a
                        // failed load.
                        ListeningMinuteShareTargetAvatarFallback(target = target)
                    }
                },
            )
        } else {
            ListeningMinuteShareTargetAvatarFallback(target = target)
        }
    }
}

/**
 * The BoxScope receiver is what lets the project badge call align(BottomEnd) inside the avatar's
 * Box.
 */
@Composable
private fun BoxScope.ListeningMinuteShareTargetAvatarFallback(
    target: ListeningMinuteShareTarget,
) {
    if (target.kind == ListeningMinuteShareTargetKind.Project) {
        Icon(
            imageVector = CozeIcons.messageSquare,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(24)),
            tint = CozeTheme.colorScheme.text5,
        )
        // Small badge pinned to the bottom-end corner of the avatar
        Box(
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .offset(x = CozeTokens.Spacing.app(4), y = CozeTokens.Spacing.app(4))
                    .size(CozeTokens.Spacing.app(22))
                    .clip(CircleShape)
                    .background(CozeTheme.colorScheme.text5),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.usersRound,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(14)),
                tint = MaterialTheme.colors.onPrimary,
            )
        }
    } else {
        // Shows the first character of the name. An empty name, or one whose first character is
        // whitespace, gives a blank string, which ifBlank replaces with the fixed default
        // character.
        Text(
            text = target.name.take(1).ifBlank { "会" },
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.xl24.copy(fontSize = 27.sp, lineHeight = 32.sp),
        )
    }
}

/**
 * The when branches are checked in order, so earlier cases win. Loading hides the error, and the
 * error view appears only while there are no targets at all. Once any targets exist, a later error
 * message leaves the list on screen.
 */
@Composable
internal fun ListeningMinuteShareTargetList(
    state: ListeningMinuteShareUiState,
    store: ListeningMinuteShareStore,
) {
    when {
        // While the first page is loading, this branch shows emptyTargetMessage, the same text as
        // the empty-result branch below.
        state.loading && state.targets.isEmpty() -> {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(128)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = state.emptyTargetMessage,
                    color = CozeTheme.colorScheme.text4,
                    style = CozeTokens.Typography.cssPx(14, 20),
                )
            }
        }

        // Reached only when nothing is loading-with-empty and no targets exist. The Retry button
        // gives the user a way to call the store again.
        state.errorMessage != null && state.targets.isEmpty() -> {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = state.errorMessage,
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14,
                )
                // The callback is remembered per store instance, so the button receives the same
                // function reference across recompositions.
                CozeButton(
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Small,
                    onClick = remember(store) { store::retryTargets },
                ) {
                    Text(text = "重试")
                }
            }
        }

        // Here targets may exist but filteredTargets is empty. The user sees the empty message
        // instead of a blank list.
        state.filteredTargets.isEmpty() -> {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(128)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = state.emptyTargetMessage,
                    color = CozeTheme.colorScheme.text4,
                    style = CozeTokens.Typography.cssPx(14, 20),
                )
            }
        }

        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding =
                    PaddingValues(
                        bottom = CozeTokens.Spacing.app(if (state.purpose == ListeningMinuteSharePurpose.Share) 8 else 18),
                    ),
            ) {
                // Rows are keyed by target.id, and LazyColumn requires those keys to be unique.
                // The index passed on is the position in the filtered list, so an avatar's tint
                // can change when filtering moves its row.
                itemsIndexed(
                    items = state.filteredTargets,
                    key = { _, target -> target.id },
                ) { index, target ->
                    ListeningMinuteShareTargetRow(
                        target = target,
                        index = index,
                        query = state.query,
                        enabled = true,
                        onClick = remember(store, target.id, state.purpose) {
                            { store.selectTarget(target) }
                        },
                    )
                }
                // A trailing footer item is added only while hasMore is true. Its fixed key
                // "load-more" must not equal any target id.
                if (state.hasMore) {
                    item(key = "load-more") {
                        // The footer's result is invoked with this item scope as its argument.
                        ListeningMinuteShareLoadingFooter(state = state, store = store)(this)
                    }
                }
            }
        }
    }
}

/**
 * Shows the panel and, when a target is selected, the confirm dialog stacked over it.
 * BoxWithConstraints supplies the maxHeight used to size the panel.
 */
@Composable
fun ListeningMinuteSharePanels(
    state: ListeningMinuteShareUiState,
    store: ListeningMinuteShareStore,
) {
    val panelTitle = when (state.purpose) {
        ListeningMinuteSharePurpose.Share -> "分享纪要"
        ListeningMinuteSharePurpose.Todo -> "选择执行Agent"
        ListeningMinuteSharePurpose.Calendar -> "将待办加入 Agent 日程"
    }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // The status-bar inset comes back in pixels and is converted to dp with the current
        // density before the height calculation uses it.
        val safeAreaTop = with(density) {
            WindowInsets.statusBars.getTop(this).toDp()
        }
        // Dismiss and back both call closePanel. The panel has a fixed height from
        // listeningMinuteSharePanelHeight with a minimum top gap of 50 units, and dragging is
        // turned off.
        CozeBasicPanel(
            visible = state.visible,
            onDismiss = remember(store) { store::closePanel },
            title = panelTitle,
            showBack = true,
            onBack = remember(store) { store::closePanel },
            draggable = false,
            panelHeight = BasicPanelHeight.Fixed(
                listeningMinuteSharePanelHeight(
                    availableHeight = maxHeight,
                    safeAreaTop = safeAreaTop,
                    minimumTopOffset = CozeTokens.Spacing.app(50),
                ),
            ),
            panelColor = BasicPanelColor.Grey,
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(16)),
            contentScrollable = false,
            cornerRadius = CozeTokens.Spacing.app(20),
        ) {
            ListeningMinuteSharePanelContent(state = state, store = store)
        }

        // Copied into a local val so the null check can smart-cast it for the dialog's non-null
        // target parameter.
        val selectedTarget = state.selectedTarget
        if (selectedTarget != null) {
            // indexOfFirst returns -1 when the selected target is not in the filtered list. The -1
            // is coerced to 0, so the dialog avatar then uses the first tint.
            ListeningMinuteShareConfirmDialog(
                state = state,
                target = selectedTarget,
                targetIndex = state.filteredTargets.indexOfFirst { it.id == selectedTarget.id }.coerceAtLeast(0),
                onDismiss = remember(store) { store::dismissConfirmation },
                onDraftChange = remember(store) { store::updateDraft },
                onConfirm = remember(store) { store::confirm },
            )
        }
    }
}

/**
 * The modal confirm step for one target. It focuses the draft field, opens the keyboard, keeps the
 * card above the keyboard, and shows error messages as a toast. It does not allow dismissal while
 * a submission is running.
 */
@Composable
private fun ListeningMinuteShareConfirmDialog(
    state: ListeningMinuteShareUiState,
    target: ListeningMinuteShareTarget,
    targetIndex: Int,
    onDismiss: () -> Unit,
    onDraftChange: (String) -> Unit,
    onConfirm: () -> Unit,
) {
    val isOrdinaryShare = state.purpose == ListeningMinuteSharePurpose.Share
    // The requester is recreated when the target or purpose changes. The LaunchedEffect below is
    // keyed on it, so focusing then runs again for the new target.
    val draftFocusRequester = remember(target.id, state.purpose) { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The keyboard's bottom inset in dp, which is 0dp while the keyboard is hidden.
    val keyboardBottom = with(LocalDensity.current) {
        WindowInsets.ime.getBottom(this).toDp()
    }
    // The bottom padding follows the keyboard over 250 ms with an ease-out curve, so the card
    // slides instead of jumping.
    val animatedKeyboardBottom by animateDpAsState(
        targetValue = keyboardBottom,
        animationSpec = tween(
            durationMillis = 250,
            easing = CubicBezierEasing(0f, 0f, 0.58f, 1f),
        ),
        label = "ListeningMinuteDraftKeyboardBottom",
    )
    // Waits 120 ms, then moves focus to the draft field and asks the keyboard to show. A null
    // keyboard controller skips the show call, but focus is still requested.
    LaunchedEffect(draftFocusRequester) {
        delay(120)
        draftFocusRequester.requestFocus()
        keyboardController?.show()
    }

    // The toast flag is set again each time errorMessage changes. A message that repeats without
    // changing does not show the toast again. The toast's own onDismiss clears the flag after its
    // 2000 ms duration.
    var retryToastVisible by remember { mutableStateOf(false) }
    LaunchedEffect(state.errorMessage) {
        retryToastVisible = state.errorMessage != null
    }
    // Both the dismiss request and overlay taps are ignored while state.submitting is true, so a
    // submission in progress cannot be abandoned from the overlay.
    CozeOverlay(
        visible = true,
        onDismiss = {
            if (!state.submitting) onDismiss()
        },
        scrimColor = Color.Black.copy(alpha = 0.42f),
        dismissOnOverlayClick = !state.submitting,
    ) {
            // With the keyboard open, the card sits at the bottom, lifted by the animated inset.
            // With it closed, the card is centred. The alignment switches at once while only the
            // padding animates.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(bottom = animatedKeyboardBottom),
                contentAlignment = if (keyboardBottom > 0.dp) Alignment.BottomCenter else Alignment.Center,
            ) {
                Surface(
                    modifier = Modifier.width(CozeTokens.Spacing.app(280)),
                    shape = RoundedCornerShape(CozeTokens.Spacing.app(18)),
                    color = CozeTheme.colorScheme.bg1,
                    elevation = 12.dp,
                ) {
                    ListeningMinuteShareConfirmContent(
                        isOrdinaryShare = isOrdinaryShare,
                        state = state,
                        onDraftChange = onDraftChange,
                        draftFocusRequester = draftFocusRequester,
                        target = target,
                        targetIndex = targetIndex,
                        onDismiss = onDismiss,
                        focusManager = focusManager,
                        onConfirm = onConfirm,
                    )
                }
                // orEmpty keeps the toast's message non-null when errorMessage becomes null while
                // the toast may still be shown. The -96dp offset moves it above its aligned
                // position.
                CozeToast(
                    visible = retryToastVisible,
                    message = state.errorMessage.orEmpty(),
                    modifier = Modifier.offset(y = (-96).dp),
                    duration = 2000L,
                    onDismiss = { retryToastVisible = false },
                )
            }
        }
}

/**
 * A 70-unit-high tappable row with an avatar, the name and a subtitle. Because clip is applied
 * before clickable, the touch feedback follows the rounded 14-unit corners.
 */
@Composable
internal fun ListeningMinuteShareTargetRow(
    target: ListeningMinuteShareTarget,
    index: Int,
    query: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(70))
                .clip(RoundedCornerShape(CozeTokens.Spacing.app(14)))
                .clickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
    ) {
        // The 54-unit avatar receives the row index, which chooses its tint from the cycling list.
        ListeningMinuteShareTargetAvatar(target = target, index = index, size = CozeTokens.Spacing.app(54))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text =
                    highlightedListeningMinuteShareText(
                        text = target.name,
                        query = query,
                        highlightColor = CozeTheme.colorScheme.text1,
                    ),
                color = CozeTheme.colorScheme.text1,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.base16,
            )
            // Matches in the subtitle are drawn in text1 against the subtitle's text5 base color,
            // so they stand out from the rest of the line.
            Text(
                modifier = Modifier.padding(top = CozeTokens.Spacing.app(4)),
                text =
                    highlightedListeningMinuteShareText(
                        text = target.subtitle,
                        query = query,
                        highlightColor = CozeTheme.colorScheme.text1,
                    ),
                color = CozeTheme.colorScheme.text5,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

fun normalizeListeningMinuteShareAvatarUrl(value: String?): String? {
    val url = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return if (url.startsWith("//")) "https:$url" else url
}

/**
 * Returns non-overlapping, case-insensitive match ranges of the trimmed query in text. For
 * example, "aAa" with query "a" gives 0..0, 1..1 and 2..2. "aaa" with "aa" gives only 0..1,
 * because the search resumes after each match. A blank query gives an empty list.
 */
fun listeningMinuteShareMatchRanges(
    text: String,
    query: String,
): List<IntRange> {
    val normalizedQuery = query.trim()
    if (normalizedQuery.isEmpty()) return emptyList()
    val ranges = mutableListOf<IntRange>()
    var start = 0
    // The loop stops once too little text remains for another match. If the query is longer than
    // the text, it never runs.
    while (start <= text.length - normalizedQuery.length) {
        val matchStart =
            text.indexOf(
                string = normalizedQuery,
                startIndex = start,
                ignoreCase = true,
            )
        if (matchStart < 0) break
        ranges += matchStart until (matchStart + normalizedQuery.length)
        // Resuming at the match end rather than at matchStart + 1 is what keeps the ranges from
        // overlapping.
        start = matchStart + normalizedQuery.length
    }
    return ranges
}

/**
 * Wraps the whole text and colors each match range. The inclusive IntRange end is converted to the
 * exclusive end addStyle expects by adding 1.
 */
private fun highlightedListeningMinuteShareText(
    text: String,
    query: String,
    highlightColor: Color,
): AnnotatedString =
    buildAnnotatedString {
        append(text)
        listeningMinuteShareMatchRanges(text = text, query = query).forEach { range ->
            addStyle(
                style = SpanStyle(color = highlightColor),
                start = range.first,
                end = range.last + 1,
            )
        }
    }
