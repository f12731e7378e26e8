/*
 * Provides the shared Compose pieces for the email screens: themed color accessors, a snackbar
 * host, a scaffold with its header, a text input and footer helpers for paged lists. EmailScaffold
 * puts EmailHeader in the Scaffold top bar and places the caller's content below it, and
 * EmailHeader changes its layout according to EmailHeaderVariant. EmailToastHost shows messages
 * from EmailToastManager.messages one at a time. EmailAutoLoadMore watches a LazyListState and
 * calls onLoadMore near the end of the list. EmailLoadingMoreIndicator and EmailLoadMoreError are
 * the footer rows that go with it.
 */
package com.elroren.feature.email

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.capabilitypanel.CozeCapabilityPanelHeaderActions
import com.elroren.ui.components.capabilitypanel.CozeCapabilityPanelHeaderIconButton
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal val EmailPageBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.bg2

internal val EmailCardBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.bg1

internal val EmailSubtleBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.alphaBlack95

internal val EmailPressedBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.alphaBlack90

internal val EmailPrimaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text1

internal val EmailSecondaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text2

internal val EmailTertiaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text3

internal val EmailMutedText: Color
    @Composable
    get() = CozeTheme.colorScheme.text5

internal val EmailBorderColor: Color
    @Composable
    get() = CozeTheme.colorScheme.border2

/**
 * Unlike the other colors, this one comes from MaterialTheme.colors.error, so it depends on the
 * enclosing MaterialTheme rather than on CozeTheme.
 */
internal val EmailDangerText: Color
    @Composable
    get() = MaterialTheme.colors.error

internal val EmailLinkText: Color
    @Composable
    get() = CozeTheme.colorScheme.blue3

@Composable
internal fun EmailToastHost(
    modifier: Modifier = Modifier,
) {
    // The host state is remembered so the snackbar queue and the currently shown snackbar survive
    // recomposition.
    val hostState = remember { SnackbarHostState() }
    // Keyed on Unit, so the collection starts once when the host enters composition and is
    // cancelled when the host leaves it.
    LaunchedEffect(Unit) {
        // collectLatest cancels the suspended showSnackbar of the previous message when a new one
        // arrives, and the dismiss call removes the visible snackbar, so the newest message
        // replaces the current one instead of queuing behind it.
        EmailToastManager.messages.collectLatest { message: String ->
            hostState.currentSnackbarData?.dismiss()
            hostState.showSnackbar(message = message)
        }
    }
    SnackbarHost(
        hostState = hostState,
        modifier = modifier,
    )
}

@Composable
internal fun EmailScaffold(
    title: String,
    onBack: () -> Unit,
    titleCentered: Boolean = true,
    applyStatusBarPadding: Boolean = true,
    backIcon: ImageVector = CozeIcons.chevronLeft,
    backContentDescription: String = "返回",
    showBackBackground: Boolean = false,
    headerVariant: EmailHeaderVariant = EmailHeaderVariant.Standard,
    onMore: (() -> Unit)? = null,
    onTitleClick: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The top bar and the body both paint EmailPageBackground, so the page color stays continuous
    // under the header and behind the content.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(EmailPageBackground)
                        .then(
                            if (applyStatusBarPadding) {
                                // The background modifier comes before this padding, so the
                                // status-bar strip is also painted with the page color. Passing
                                // false puts the header flush with the top edge.
                                Modifier.cozeStatusBarsPadding()
                            } else {
                                Modifier
                            },
                        ),
            ) {
                // Every header option is forwarded unchanged. EmailScaffold only adds the
                // status-bar handling and the background.
                EmailHeader(
                    headerTitle = title,
                    onHeaderBack = onBack,
                    titleCentered = titleCentered,
                    backIcon = backIcon,
                    backContentDescription = backContentDescription,
                    showBackBackground = showBackBackground,
                    variant = headerVariant,
                    onMore = onMore,
                    onTitleClick = onTitleClick,
                    actions = actions,
                )
            }
        },
        backgroundColor = EmailPageBackground,
    ) { innerPadding: PaddingValues ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(EmailPageBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // Content goes into a Box padded by the Scaffold's inner padding, so it starts below
            // the header and is aligned top-start.
            content()
        }
    }
}

/**
 * Layers the back control, the title and the actions inside one Box. The layers don't overlap
 * because the title reserves fixed padding on both sides. The CapabilityPanel variant is 64 app
 * units tall, drops the leading back button and passes onHeaderBack to the close action. Other
 * variants are 56 units tall.
 */
@Composable
private fun EmailHeader(
    headerTitle: String,
    onHeaderBack: () -> Unit,
    titleCentered: Boolean,
    backIcon: ImageVector,
    backContentDescription: String,
    showBackBackground: Boolean,
    variant: EmailHeaderVariant,
    onMore: (() -> Unit)?,
    onTitleClick: (() -> Unit)?,
    actions: (@Composable RowScope.() -> Unit)?,
) {
    // The press state comes only from this interaction source, which is attached to the plain back
    // button, so only that button changes its tint when pressed.
    val backInteractionSource = remember { MutableInteractionSource() }
    val backPressed by backInteractionSource.collectIsPressedAsState()
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(if (variant == EmailHeaderVariant.CapabilityPanel) 64 else 56))
                .padding(horizontal = CozeTokens.Spacing.app(16)),
        contentAlignment = Alignment.TopStart,
    ) {
        // In the CapabilityPanel variant no start-side back control is drawn, and onHeaderBack is
        // used as the close action further down.
        if (variant != EmailHeaderVariant.CapabilityPanel) {
            if (showBackBackground) {
                // When showBackBackground is set, the back control becomes the capability-panel
                // icon button filled with the card background, not the bare icon.
                CozeCapabilityPanelHeaderIconButton(
                    icon = backIcon,
                    contentDescription = backContentDescription,
                    onClick = onHeaderBack,
                    modifier = Modifier.align(Alignment.CenterStart),
                    backgroundColor = EmailCardBackground,
                )
            } else {
                // The transparent circle draws nothing visible. The 32-unit box, inset 4 from the
                // start, is the touch target that wraps the 24dp icon.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = CozeTokens.Spacing.app(4))
                            .size(CozeTokens.Spacing.app(32))
                            .background(
                                color = Color.Transparent,
                                shape = CircleShape,
                            )
                            .cozeClickable(
                                interactionSource = backInteractionSource,
                                onClick = onHeaderBack,
                            ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon switches to the tertiary text color while the button is pressed and
                    // returns to the primary color on release.
                    Icon(
                        imageVector = backIcon,
                        contentDescription = backContentDescription,
                        modifier = Modifier.size(24.dp),
                        tint = if (backPressed) EmailTertiaryText else EmailPrimaryText,
                    )
                }
            }
        }

        // In the standard variants the title reserves 48dp on each side for the back button and
        // the actions. In CapabilityPanel it reserves 2dp at the start and 148dp at the end for
        // the header action cluster. The title is centered only when titleCentered is true and the
        // variant is not CapabilityPanel, so titleCentered=true with CapabilityPanel still gives a
        // start-aligned title.
        Text(
            text = headerTitle,
            modifier =
                Modifier
                    .align(if (titleCentered && variant != EmailHeaderVariant.CapabilityPanel) Alignment.Center else Alignment.CenterStart)
                    .padding(
                        start = if (variant == EmailHeaderVariant.CapabilityPanel) 2.dp else 48.dp,
                        end = if (variant == EmailHeaderVariant.CapabilityPanel) 148.dp else 48.dp,
                    )
                    .fillMaxWidth()
                    .then(
                        if (onTitleClick != null) {
                            // The click modifier comes after the padding and fillMaxWidth, so the
                            // clickable area is the full width minus the reserved side padding,
                            // not just the text glyphs.
                            Modifier.cozeClickable(onClick = onTitleClick)
                        } else {
                            Modifier
                        },
                    ),
            color = EmailPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            textAlign = if (titleCentered && variant != EmailHeaderVariant.CapabilityPanel) TextAlign.Center else TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        if (variant == EmailHeaderVariant.CapabilityPanel) {
            // Null actions give null leftActions. Otherwise the caller's actions are laid out as a
            // Row inside a single 40dp slot to the left of the panel's own buttons.
            CozeCapabilityPanelHeaderActions(
                onClose = onHeaderBack,
                modifier = Modifier.align(Alignment.CenterEnd),
                onMore = onMore,
                leftActions =
                    actions?.let { action ->
                        @Composable {
                            Box(
                                modifier = Modifier.size(40.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    content = action,
                                )
                            }
                        }
                    },
            )
        } else {
            // onMore is used only by the CapabilityPanel branch above. Here only the caller's
            // actions are drawn at the end, inset 4 units, and with null actions the Row is empty.
            Row(
                modifier =
                    Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = CozeTokens.Spacing.app(4)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
                content = { actions?.invoke(this) },
            )
        }
    }
}

/**
 * Works in two modes. When value is non-null the input is controlled, and the caller must feed
 * each change back through value. When value is null it keeps its own text, seeded once from
 * initialValue; because the remember has no key, later changes to initialValue are ignored.
 */
@Suppress("unused")
@Composable
internal fun EmailInput(
    modifier: Modifier = Modifier,
    value: String? = null,
    initialValue: String = "",
    onValueChange: ((String) -> Unit)? = null,
    variant: EmailInputVariant = EmailInputVariant.Default,
    placeholder: String = "",
    trailingContent: (@Composable () -> Unit)? = null,
    errorMessage: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    maxLength: Int? = null,
) {
    var innerValue by remember { mutableStateOf(initialValue) }
    val currentValue = value ?: innerValue
    val hasError = !errorMessage.isNullOrBlank()
    // The border color is chosen in order: any non-blank error turns it red, otherwise only the
    // Default variant draws a border, and Filled stays borderless.
    val currentBorderColor =
        when {
            hasError -> EmailDangerText
            variant == EmailInputVariant.Default -> EmailBorderColor
            else -> Color.Transparent
        }
    val currentFillColor =
        if (variant == EmailInputVariant.Filled) EmailSubtleBackground else Color.Transparent

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 40.dp)
                    .background(
                        color = currentFillColor,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .border(
                        width = 1.dp,
                        color = currentBorderColor,
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                    )
                    .padding(
                        horizontal = CozeTokens.Spacing.s3,
                        vertical = CozeTokens.Spacing.s2,
                    )
                    .alpha(if (enabled) 1f else 0.5f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The weight lets the text field take all width left over beside trailingContent.
            Box(modifier = Modifier.weight(1f)) {
                // Edits are truncated before they are stored or reported. For example, with
                // maxLength 5, typing "abcdef" yields "abcde", and a null maxLength passes the
                // text through unchanged. readOnly takes effect through enabled, so readOnly=true
                // blocks editing without the 0.5 alpha dimming, which depends only on enabled.
                BasicTextField(
                    value = currentValue,
                    onValueChange = {
                        val normalized = maxLength?.let(it::take) ?: it
                        if (value == null) {
                            innerValue = normalized
                        }
                        onValueChange?.invoke(normalized)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled && !readOnly,
                    readOnly = false,
                    textStyle = TextStyle(color = EmailPrimaryText),
                    singleLine = true,
                    cursorBrush = SolidColor(EmailPrimaryText),
                )
                // The placeholder is drawn over the field in the same Box and shows only while the
                // value is blank. For example, a value of two spaces still shows the placeholder
                // over them.
                if (currentValue.isBlank() && placeholder.isNotBlank()) {
                    Text(
                        text = placeholder,
                        color = EmailMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
            if (trailingContent != null) {
                trailingContent()
            }
        }

        // The error text sits below the field row, separated by the Column's s1 spacing, and uses
        // the same non-blank test as hasError.
        if (!errorMessage.isNullOrBlank()) {
            Text(
                text = errorMessage,
                color = EmailDangerText,
                style = CozeTokens.Typography.xs12,
            )
        }
    }
}

@Composable
internal fun EmailAutoLoadMore(
    listState: LazyListState,
    hasMore: Boolean,
    loadingMore: Boolean,
    itemCount: Int,
    onLoadMore: () -> Unit,
) {
    // The effect restarts whenever any key changes. It does no work when there is nothing more to
    // load, a load is already running, or the list is empty.
    LaunchedEffect(listState, hasMore, loadingMore, itemCount) {
        if (!hasMore || loadingMore || itemCount == 0) {
            return@LaunchedEffect
        }
        // snapshotFlow re-runs whenever the list layout changes. The list counts as near the
        // bottom when the last visible index is at least the total count minus 2. For example,
        // with 20 items and item 18 as the last visible one, 18 >= 18 is true.
        snapshotFlow {
            val layout = listState.layoutInfo
            // When no item is visible the index is -1, which still counts as near the bottom when
            // the list has at most one item (-1 >= 1 - 2).
            val lastVisibleIndex = layout.visibleItemsInfo.lastOrNull()?.index ?: -1
            lastVisibleIndex >= layout.totalItemsCount - 2
        }
            .distinctUntilChanged()
            .collect { nearBottom ->
                if (nearBottom) {
                    onLoadMore()
                }
            }
    }
}

/**
 * Footer row 44dp tall with a small 16dp spinner, the same height as the retry row below.
 */
@Composable
internal fun EmailLoadingMoreIndicator() {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(44.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = EmailPrimaryText,
            strokeWidth = 2.dp,
        )
    }
}

@Composable
internal fun EmailLoadMoreError(
    text: String,
    onRetry: () -> Unit,
) {
    // The whole 44dp row is the retry target, and the caller's text is shown with a fixed retry
    // prompt appended.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(44.dp)
                .cozeClickable(onClick = onRetry),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = "$text，点击重试",
            color = EmailSecondaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}
