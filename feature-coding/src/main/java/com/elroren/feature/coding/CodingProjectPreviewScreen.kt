package com.elroren.feature.coding

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Surface
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.unit.Dp
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.ui.icons.CozeProductIcons
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.ui.theme.CozeTheme
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.CircularProgressIndicator
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewStatus
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.foundation.CozeDialog
import androidx.compose.foundation.Image
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.skeleton.SkeletonBox
import androidx.compose.foundation.lazy.LazyListState
import com.elroren.domain.coding.CodingChatMessage
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import android.util.Log
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChanged
import java.io.IOException
import com.elroren.domain.coding.CodingChatConversation
import androidx.compose.runtime.MutableState
import com.elroren.domain.coding.CodingPreviewServerState
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRole
import com.elroren.domain.coding.CodingProjectShareMutation
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import java.util.concurrent.CancellationException
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.zIndex
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatConversationSettings
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.report.ReportRepository
import com.elroren.inputarea.DraftPersistenceStorage
import com.elroren.inputarea.InputAreaSceneDependencies
import com.elroren.inputarea.LayoutChangePayload
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.web.contract.ExternalWebPageConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Warning
import com.elroren.domain.coding.CodingPreviewMiniProgramShareQRCode
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.unit.IntSize
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.inputarea.ChatInputPromptBlock

/**
 * Page size for chat history. Each listMessagePage call in this document asks for 20 messages,
 * both for the newest page and for each older page.
 */
private const val PREVIEW_MESSAGE_PAGE_SIZE = 20

/**
 * Z order of the chat panel inside the preview Box. The screen applies zIndex(1f) to the panel, so
 * the panel draws above the preview frame that shares the same parent.
 */
private const val PREVIEW_CHAT_PANEL_Z_INDEX = 1f

/**
 * Top padding above the chat input while the chat is closed. It is applied through inputModifier,
 * so the collapsed bar does not sit flush against the preview above it.
 */
internal val PREVIEW_CHAT_CLOSED_INPUT_TOP_PADDING = 16.dp

/**
 * Bottom gap below the input while the chat is closed. The screen passes it twice to
 * CodingBuilderChatInput, and the open-state gap replaces it once chatOpen is true.
 */
internal val PREVIEW_CHAT_CLOSED_INPUT_BOTTOM_GAP = 4.dp

/**
 * Bottom gap below the input while the chat panel is open. It is larger than the closed-state gap
 * of 4 dp.
 */
internal val PREVIEW_CHAT_OPEN_INPUT_BOTTOM_GAP = 12.dp

/**
 * Smallest bottom inset the preview keeps while the chat is closed and the input is visible.
 * previewBottomInset is coerced to at least 72 dp, and it also falls back to 72 dp before the
 * input has been measured.
 */
internal val PREVIEW_CHAT_CLOSED_BACKGROUND_MIN_HEIGHT = 72.dp

/**
 * Height of the open chat panel when it is not expanded. When the panel is closed it has no fixed
 * height and wraps the input.
 */
private val PREVIEW_CHAT_COLLAPSED_HEIGHT = 352.dp

/**
 * Height of the open chat panel after the expand icon toggles expanded to true.
 */
private val PREVIEW_CHAT_EXPANDED_HEIGHT = 700.dp

/**
 * Width of the loading artwork card. PreviewLoadingArtwork sizes its outer Box with this constant
 * and the height constant below.
 */
internal val PreviewLoadingArtworkWidth = 289.dp

/**
 * Height of the loading artwork card. It also sets the clip edge: layers placed at y = 39 dp with
 * a height of 264 dp end at 303 dp, so their lower part is cut off.
 */
internal val PreviewLoadingArtworkHeight = 207.dp

/**
 * Width of the code card and the preview card inside the artwork. The scan reveal is this width
 * times progress, so progress 0.5 reveals 113.5 dp.
 */
private val PreviewLoadingArtifactWidth = 227.dp

/**
 * Ellipsis text for shortened preview links. codingPreviewLinkDisplayText declares its own local
 * literal with the same three characters.
 */
const val CodingPreviewUrlEllipsis = "..."

/**
 * A small static HTML document: a grey page holding one white card with rounded corners and
 * padding.
 */
internal const val PREVIEW_LOADING_CODE = "<!DOCTYPE html>\n" +
	"<html lang=\"zh-CN\">\n" +
	"<head>\n" +
	"  <meta charset=\"UTF-8\">\n" +
	"  <meta name=\"viewport\"\n" +
	"        content=\"width=device-width\">\n" +
	"  <title>预览加载中</title>\n" +
	"  <style>\n" +
	"    * { margin: 0; padding: 0; }\n" +
	"    body { background: #e8e8e8; }\n" +
	"    .card {\n" +
	"      background: #fff;\n" +
	"      border-radius: 16px;\n" +
	"      padding: 2rem;\n" +
	"    }\n" +
	"  </style>\n" +
	"</head>\n" +
	"<body>\n" +
	"  <div class=\"card\"></div>\n" +
	"</body>\n" +
	"</html>"

/**
 * Message text for when the plan data of the scale-up upgrade flow cannot be loaded.
 */
const val CodingScaleUpUpgradeLoadFailedText = "套餐权益加载失败，请稍后重试"

/**
 * Interval between preview server status polls, 3000 ms. The polling LaunchedEffect in
 * CodingProjectPreviewScreen waits this same 3000 ms before each poll.
 */
private const val PREVIEW_SERVER_STATUS_POLL_INTERVAL_MS = 3000L

/**
 * Loading placeholder shown while the preview server starts. A code-skeleton card sits underneath,
 * a preview-skeleton card is uncovered left to right as progress grows, and a green vertical
 * marker travels along the uncovered edge. The infinite transition keeps animating for as long as
 * the composable stays in composition.
 */
@Composable
fun PreviewLoadingArtwork(modifier: Modifier = Modifier) {
	val transition = rememberInfiniteTransition(label = "preview-loading-scan")
	// progress is read through a delegate, so every frame of the animation recomposes the width
	// and the marker offset below.
	val progress by transition.animateFloat(
		initialValue = 0f,
		targetValue = 1f,
		animationSpec = infiniteRepeatable(
			animation = keyframes {
				// One cycle lasts 2.4 s. Progress holds at 0 until 640 ms, rises linearly to 1 at
				// 1300 ms, holds at 1 until 1760 ms, and returns to 0 at 2400 ms; then the cycle
				// repeats.
				durationMillis = 2_400
				0f at 0 using LinearEasing
				0f at 640
				1f at 1_300 using LinearEasing
				1f at 1_760
				0f at 2_400
			},
		),
		label = "preview-loading-progress",
	)

	// The outer box has a fixed size and is clipped to 20 dp corners. Both skeleton cards are
	// offset by (30, 39) dp and are 264 dp tall, so everything below 207 dp is hidden.
	Box(
		modifier = modifier
			.size(width = PreviewLoadingArtworkWidth, height = PreviewLoadingArtworkHeight)
			.clip(RoundedCornerShape(20.dp))
			.background(Color(0xFFE4E4E5))
	) {
		// The code layer is always drawn at its full 227 dp width. It is the base that the preview
		// layer gradually covers.
		PreviewLoadingCodeLayer(
			modifier = Modifier
				.offset(x = 30.dp, y = 39.dp)
				.size(width = PreviewLoadingArtifactWidth, height = 264.dp),
		)
		// Reveals the preview layer over the code layer up to the current scan progress.
		Box(
			modifier = Modifier
				.offset(x = 30.dp, y = 39.dp)
				.width(PreviewLoadingArtifactWidth * progress)
				.height(264.dp)
				.clipToBounds(),
		) {
			// wrapContentSize with unbounded = true keeps the preview card at its full 227 dp even
			// when its parent is narrower. The clipped parent therefore crops the card instead of
			// squeezing its content. At progress 0.25 the parent is 56.75 dp wide and only that
			// slice of the card shows.
			PreviewLoadingPreviewLayer(
				modifier = Modifier
					.wrapContentSize(align = Alignment.TopStart, unbounded = true)
					.size(width = PreviewLoadingArtifactWidth, height = 264.dp),
			)
		}
		// The marker follows the reveal edge. At progress 0 it sits at x = 30 dp, at progress 1 it
		// sits at 30 + 227 = 257 dp, which is the right edge of the cards.
		val markerOffset = 30.dp + (PreviewLoadingArtifactWidth * progress)
		// The marker is 3 dp wide and runs from y = 18 dp for 189 dp, so it reaches exactly the
		// 207 dp bottom of the artwork. Shadow and background both use CircleShape, which rounds
		// its ends.
		Box(
			modifier = Modifier
				.offset(x = markerOffset, y = 18.dp)
				.size(width = 3.dp, height = 189.dp)
				.shadow(elevation = 8.dp, shape = CircleShape)
				.background(Color(0xFF4B8C55), CircleShape),
		)
	}
}

/** Top bar of the preview screen with back, share and more-menu controls. */
@Composable
internal fun PreviewHeader(
    onBack: () -> Unit,
    showShare: Boolean,
    onShare: () -> Unit,
    moreMenuExpanded: Boolean,
    onMoreMenuOpenChange: (Boolean) -> Unit,
    onOpenCommitHistory: () -> Unit,
    onOpenDeploy: () -> Unit,
) {
    // Spacing tokens are read once so the paddings and the spacer below use the same scale.
    val spacing = CozeTokens.Spacing
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = spacing.s4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back arrow is the only element with a fixed 28 dp size. The share and more icons use
        // 24 dp.
        Icon(
            imageVector = CozeIcons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(28.dp)
                .clickable(onClick = onBack),
            tint = SettingsPrimaryText,
        )
        // weight(1f) lets the title take all free width. That pushes the optional share icon and
        // the more menu to the end of the row.
        Text(
            text = "预览",
            modifier = Modifier
                .weight(1f)
                .padding(start = spacing.s2),
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
            color = SettingsPrimaryText,
        )

        // 分享按钮
        if (showShare) {
            // The share icon and its trailing spacer appear only when showShare is true. When it
            // is false, the more menu moves up against the title.
            Icon(
                imageVector = CozeIcons.share2,
                contentDescription = "分享",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onShare),
                tint = SettingsPrimaryText,
            )
            Spacer(modifier = Modifier.width(spacing.s4))
        }

        // 三点菜单 (版本历史 + 部署)
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // Tapping the icon only asks the caller to open the menu. The expanded flag is
            // hoisted, so the menu opens only if the caller writes true back into
            // moreMenuExpanded.
            Icon(
                imageVector = CozeIcons.moreHorizontal,
                contentDescription = "更多",
                modifier = Modifier
                    .size(24.dp)
                    .clickable { onMoreMenuOpenChange(true) },
                tint = SettingsPrimaryText,
            )
            // The dropdown is anchored in the same Box as the icon and is shifted 8 dp down.
            // Dismissing it (an outside tap or back) reports false through the same hoisted
            // callback.
            CozeDropdownMenu(
                expanded = moreMenuExpanded,
                onDismissRequest = { onMoreMenuOpenChange(false) },
                modifier = Modifier
                    .width(150.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colors.background),
                offset = DpOffset(x = 0.dp, y = 8.dp),
            ) {
                // Each item closes the menu before running its action. This keeps the menu from
                // staying open over whatever screen the action navigates to.
                PreviewMenuItem(
                    text = "版本历史",
                    icon = CozeIcons.history,
                    onClick = {
                        onMoreMenuOpenChange(false)
                        onOpenCommitHistory()
                    },
                )
                PreviewMenuItem(
                    text = "部署",
                    icon = CozeIcons.rocket,
                    onClick = {
                        onMoreMenuOpenChange(false)
                        onOpenDeploy()
                    },
                )
            }
        }
    }
}

/**
 * Toolbar under the header. It holds a route selector pill with a dropdown, an icon that opens the
 * preview in the way that fits the project type, a refresh icon and a restart icon. All state is
 * hoisted: the component only reads activeRoute, expanded, the URLs and the status, and it reports
 * taps through its callbacks.
 */
@Composable
internal fun PreviewToolbar(
    activeRoute: String,
    expanded: Boolean,
    routes: List<String>,
    webUrl: String,
    mobileUrl: String,
    status: PreviewServerStatus,
    type: CodingProjectType?,
    onExpandedChange: (Boolean) -> Unit,
    onSelectRoute: (String) -> Unit,
    onOpenPreview: () -> Unit,
    onRefresh: () -> Unit,
    onRestart: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s1),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The route pill gets all width left over after the three 22 dp icons and the 16 dp
        // spacing between children.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            // Tapping the pill only requests expansion. The dropdown below reads the hoisted
            // expanded flag.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp)
                    .clickable { onExpandedChange(true) },
                shape = CircleShape,
                color = SettingsCardBackground,
                border = BorderStroke(1.dp, SettingsBorderColor),
            ) {
                Text(
                    text = activeRoute,
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The route menu is 112 dp wide. Selecting an entry calls onSelectRoute but does not
            // close the menu here; the screen's handler sets routeMenuExpanded to false itself.
            CozeDropdownMenu(
                expanded = expanded,
                onDismissRequest = { onExpandedChange(false) },
                modifier = Modifier.width(112.dp).clip(RoundedCornerShape(8.dp)).background(MaterialTheme.colors.background),
                offset = DpOffset(0.dp, 0.dp),
            ) {
                // The active route is marked by string equality. A route that differs from
                // activeRoute only by normalisation would not show as selected.
                routes.forEach { route ->
                    CozeDropdownMenuItem(
                        onClick = { onSelectRoute(route) },
                        modifier = Modifier.height(34.dp),
                        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
                    ) {
                        PreviewToolbarItemContent(
                            route = route,
                            selected = route == activeRoute,
                        )
                    }
                }
            }
        }
        // Mobile projects open the app preview URL; every other type, including null, uses the web
        // URL.
        val previewUrl = if (type == CodingProjectType.Mobile) mobileUrl else webUrl
        // The icon follows the type: a phone for Mobile, a QR code for MiniApp, and a compass for
        // web and unknown types.
        val openIcon = when (type) {
            CodingProjectType.Mobile -> CozeIcons.smartphone
            CodingProjectType.MiniApp -> CozeIcons.qrCode
            else -> CozeIcons.compass
        }
        // The content description tracks the same three cases as the icon, so accessibility text
        // matches the action that onOpenPreview takes.
        val openDescription = when (type) {
            CodingProjectType.Mobile -> "进入真机预览模式"
            CodingProjectType.MiniApp -> "展示小程序预览二维码"
            else -> "在浏览器中打开预览"
        }
        // The icon is fully opaque only when the server is Ready and either the project is a mini
        // program (no URL needed) or the chosen URL is not blank; otherwise it is drawn at 0.5
        // alpha. It stays clickable in both cases, and onOpenPreview decides what to do or which
        // toast to show. Example: a Ready web project with a blank webUrl is dimmed, and tapping
        // it leads openCurrentProjectPreview to show the address-loading toast.
        Icon(
            imageVector = openIcon,
            contentDescription = openDescription,
            modifier = Modifier
                .size(22.dp)
                .alpha(if (status == PreviewServerStatus.Ready && (type == CodingProjectType.MiniApp || previewUrl.isNotBlank())) 1f else 0.5f)
                .clickable(onClick = onOpenPreview),
            tint = SettingsPrimaryText,
        )
        // Refresh is never disabled or dimmed; what it does is left to the onRefresh callback.
        Icon(
            imageVector = CozeIcons.refreshCw,
            contentDescription = "刷新",
            modifier = Modifier.size(22.dp).clickable(onClick = onRefresh),
            tint = SettingsPrimaryText,
        )
        // Restart is never disabled here; restartPreviewServer itself refuses a blank project id.
        Icon(
            imageVector = CozeIcons.refreshCcwDot,
            contentDescription = "重启服务",
            modifier = Modifier.size(22.dp).clickable(onClick = onRestart),
            tint = SettingsPrimaryText,
        )
    }
}

// Activates realtime while the preview page is active and releases it when the effect is disposed.
@Composable
private fun CodingProjectPreviewRealtimeActivator(
    pageActive: Boolean,
    projectId: String,
    conversationId: String,
    repository: CodingChatRepository,
) {
    // The effect is keyed on all four inputs. When any of them changes, the previous run's
    // onDispose runs first and may deactivate, and then the new run may activate again.
    DisposableEffect(pageActive, projectId, conversationId, repository) {
        // The decision is computed once per run and captured by onDispose. Deactivation therefore
        // happens only for a run that actually activated; a run skipped because the page was
        // inactive does not deactivate a connection opened elsewhere.
        val shouldActivate = shouldActivateCodingProjectPreviewRealtime(
            pageActive = pageActive,
            projectId = projectId,
            conversationId = conversationId,
        )
        if (shouldActivate) {
            repository.activateRealtime(projectId, conversationId)
        }
        onDispose {
            if (shouldActivate) {
                repository.deactivateRealtime()
            }
        }
    }
}

/**
 * Full-size container that centres the loading artwork. bottomPadding lifts the artwork above the
 * collapsed chat input so the input does not cover it.
 */
@Composable
internal fun PreviewLoadingFrame(bottomPadding: Dp = 0.dp) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = bottomPadding),
        contentAlignment = Alignment.Center
    ) {
        PreviewLoadingArtwork()
    }
}

/**
 * Segmented control with one pill per preview channel. Tapping a pill reports that channel; the
 * selected value stays hoisted in channel.
 */
@Composable
private fun MiniProgramChannelTabs(
    channel: CodingMiniProgramPreviewChannel,
    onChannelSelected: (CodingMiniProgramPreviewChannel) -> Unit
) {
    // The 3 dp padding inside a 36 dp track leaves exactly 30 dp, which is the height of each
    // pill.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .background(SettingsSubtleBackground, CircleShape)
            .padding(3.dp),
        horizontalArrangement = Arrangement.spacedBy(3.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Entries are listed in enum declaration order and share the width equally through
        // weight(1f).
        CodingMiniProgramPreviewChannel.entries.forEach { item ->
            val selected = item == channel
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(30.dp)
                    .clickable { onChannelSelected(item) },
                shape = CircleShape,
                color = if (selected) SettingsCardBackground else SettingsSubtleBackground,
                border = if (selected) BorderStroke(1.dp, SettingsBorderColor) else null
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The when covers Wechat and Douyin with no else branch. A new channel
                        // entry therefore fails to compile until it is given an icon here.
                        val brandIcon = when (item) {
                            CodingMiniProgramPreviewChannel.Wechat -> CozeProductIcons.wechat
                            CodingMiniProgramPreviewChannel.Douyin -> CozeProductIcons.douyin
                        }
                        // Color.Unspecified keeps the brand icon's own colours instead of tinting
                        // it.
                        Icon(
                            imageVector = brandIcon,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = Color.Unspecified
                        )
                        Text(
                            text = item.label,
                            style = CozeTokens.Typography.sm14.copy(
                                fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
                            ),
                            color = if (selected) SettingsPrimaryText else SettingsMutedText
                        )
                    }
                }
            }
        }
    }
}

/**
 * Guidance shown in the mini-program dialog when no QR code can be shown: configuration has to be
 * finished on the desktop client.
 */
@Composable
private fun MiniProgramConfigGuide() {
    Column(
        Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s3),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "请到扣子编程 PC 端进行配置",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
            textAlign = TextAlign.Center
        )
        Text(
            "移动端暂不支持配置小程序 AppID。请复制链接到电脑浏览器打开当前项目，在扣子编程 PC 端完成配置。",
            color = SettingsMutedText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Content of the artifact share tab. It derives a status title, a description, a link or QR area
 * and one action button from four inputs: isLoading, errorText, the deployed flag and whether a
 * share target exists. Loading takes precedence over an error, an error over the deployed state,
 * and the deployed state over the not-deployed default. The action button repeats the label's
 * decision order, so the label always names what the tap will do.
 */
@Composable
private fun PreviewArtifactShareContent(
    artifactType: CodingProjectType?,
    shareInfo: CodingPreviewShareInfo?,
    isLoading: Boolean,
    errorText: String?,
    onRetry: () -> Unit,
    onCopyLink: (String) -> Unit,
    isSavingQRCode: Boolean,
    onSaveQRCodes: (List<String>) -> Unit,
    onOpenDeployment: () -> Unit,
) {
    // Mini programs are shared through QR codes; every other type, including null, is shared
    // through a URL.
    val isMiniProgram = artifactType == CodingProjectType.MiniApp
    // A share target exists when a mini program has at least one QR code, or when any other type
    // has a non-blank shareUrl. A null shareInfo gives false on both paths.
    val hasShareTarget =
        if (isMiniProgram) {
            !shareInfo?.miniProgramQRCodes.isNullOrEmpty()
        } else {
            !shareInfo?.shareUrl.isNullOrBlank()
        }
    // A missing shareInfo counts as not deployed.
    val isDeployed = shareInfo?.deployed == true

    // Example: with isLoading true and an errorText also set, the title still reads as loading,
    // because loading is tested first.
    val statusTitle =
        when {
            isLoading -> "正在获取部署信息"
            errorText != null -> "获取部署信息失败"
            isDeployed -> "项目已部署"
            else -> "项目未部署"
        }
    // Six cases in order: loading; error; deployed with a target; deployed without a target
    // (nothing shareable was found); not-deployed mini program; not-deployed web.
    val statusDescription =
        when {
            isLoading -> if (isMiniProgram) "正在读取最新线上小程序二维码" else "正在读取最新生产版本链接"
            errorText != null -> "请稍后重试，或前往部署管理查看"
            isDeployed && hasShareTarget -> if (isMiniProgram) "可将最新线上小程序二维码分享给他人扫码访问" else "可将最新生产版本分享给他人访问"
            isDeployed -> if (isMiniProgram) "未找到可分享的小程序二维码，请前往部署管理查看" else "未找到可分享的生产链接，请前往部署管理查看"
            isMiniProgram -> "部署上线后即可生成可扫码访问的小程序二维码"
            else -> "部署后即可生成可访问的生产链接"
        }
    // Label precedence is error, share target, deployed, otherwise deploy. Loading is not tested
    // here because the button shows a spinner and is disabled while loading. A mini program that
    // is saving shows the saving label.
    val actionText =
        when {
            errorText != null -> "重试"
            hasShareTarget && !isMiniProgram -> "复制链接"
            hasShareTarget && isMiniProgram -> if (isSavingQRCode) "保存中..." else "保存二维码"
            isDeployed -> "查看部署"
            else -> "去部署"
        }
    // An empty string when there is no URL. Copy callbacks below may therefore receive "".
    val shareUrl = shareInfo?.shareUrl.orEmpty()
    Column(
        verticalArrangement =
            Arrangement.spacedBy(
                CozeTokens.Spacing.s4,
            ),
    ) {
        // The card turns green only when deployed with no error; every other state uses the
        // input-control background.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color =
                if (isDeployed && errorText == null) {
                    CozeTheme.colorScheme.green1
                } else {
                    previewShareControlBackground
                },
        ) {
            Row(
                modifier =
                    Modifier.padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3,
                    ),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The small badge is a raised card behind the status icon.
                Surface(
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                    color = SettingsCardBackground,
                    elevation = 4.dp,
                ) {
                    // Status badge depends only on the deployment state and the error
                    Icon(
                        imageVector =
                            when {
                                errorText != null -> Icons.Filled.Warning
                                isDeployed -> Icons.Filled.CheckCircle
                                else -> Icons.Filled.Info
                            },
                        contentDescription = null,
                        modifier = Modifier.padding(6.dp).size(16.dp),
                        tint = SettingsPrimaryText,
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = statusTitle,
                        color = SettingsPrimaryText,
                        style =
                            CozeTokens.Typography.base16.copy(
                                fontWeight = FontWeight.Medium,
                            ),
                    )
                    Text(
                        text = statusDescription,
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }

        // Mini programs show the QR grid, or a placeholder row while none exist. Other types show
        // one link row.
        if (isMiniProgram) {
            PreviewMiniProgramShareContent(
                qrCodes = shareInfo?.miniProgramQRCodes.orEmpty(),
                loading = isLoading,
            )
        } else {
            // The row shows a loading text, a no-link text, or the URL itself. Only the last case
            // gets shortened by PreviewShareUrlText, because it starts with http.
            val shareLinkText =
                when {
                    isLoading -> "正在获取链接..."
                    shareUrl.isBlank() -> "暂无可分享链接"
                    else -> shareUrl
                }
            // The row copies only when there is a URL and nothing is loading; otherwise taps are
            // ignored.
            PreviewArtifactShareLinkRow(
                text = shareLinkText,
                enabled = hasShareTarget && !isLoading,
                onClick = { onCopyLink(shareUrl) },
            )
        }

        // The whole footer text is clickable and opens deployment management, not just the
        // underlined span.
        Text(
            text =
                buildAnnotatedString {
                    append(
                        if (isMiniProgram) {
                            "已上线后，可分享当前最新线上小程序二维码。想查看历史版本？可前往 "
                        } else {
                            "已部署后，可分享当前最新生产版本。想分享历史版本？可前往 "
                        },
                    )
                    // Only the text appended between pushStyle and pop is underlined and drawn in
                    // the primary colour.
                    pushStyle(
                        SpanStyle(
                            color = SettingsPrimaryText,
                            textDecoration = TextDecoration.Underline,
                        ),
                    )
                    append("部署管理")
                    pop()
                },
            modifier =
                Modifier.clickable(
                    onClick = onOpenDeployment,
                ),
            color = SettingsMutedText,
            style = CozeTokens.Typography.sm14,
        )

        // One primary button whose tap branches in the same order as actionText. It shows a
        // spinner and is disabled while loading or while QR codes are being saved.
        PreviewShareFlatButton(
            text = actionText,
            contentColor = SettingsActionContent,
            containerColor = PreviewSharePrimaryBackground,
            height = 48.dp,
            loading = isLoading || isSavingQRCode,
            enabled = !isLoading && !isSavingQRCode,
            onClick = {
                when {
                    // Retry when an error is shown; otherwise copy the link, save the QR images,
                    // or open deployment management.
                    errorText != null -> onRetry()
                    hasShareTarget && !isMiniProgram -> onCopyLink(shareUrl)
                    // Only the image URLs of the QR codes are passed on. If shareInfo or its list
                    // is null at tap time, nothing is saved.
                    hasShareTarget && isMiniProgram -> shareInfo?.miniProgramQRCodes?.map { it.imageUrl }?.let(onSaveQRCodes)
                    else -> onOpenDeployment()
                }
            },
        )
    }
}

/**
 * Content of the whole-project share tab. A skeleton is shown while the first config load runs, an
 * error with retry when no config could be loaded, and otherwise either the public-visibility
 * controls or the make-public button. Every change goes out through onUpdate as a
 * CodingProjectShareUpdate, and pendingUpdate disables the controls until the caller's state
 * settles.
 */
@Composable
private fun PreviewProjectShareContent(
    projectId: String,
    state: CodingProjectShareUiState,
    onRetry: () -> Unit,
    onUpdate: (CodingProjectShareUpdate) -> Unit,
    onCopyLink: (String) -> Unit,
    onExpiryClick: () -> Unit,
) {
    // The skeleton appears only when no config is cached. A reload after a successful load keeps
    // showing the old config instead of flashing the skeleton.
    if (state.projectConfigLoading && state.projectConfig == null) {
        PageLoadingSkeleton(
            layout = PageLoadingSkeletonLayout.Detail,
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            description = "分享配置加载中",
        )
        // Returning early keeps the rest of the layout from reading a config that is still null.
        return
    }
    val config = state.projectConfig
    // No config and not loading means the last load failed or never ran. The error text falls back
    // to a fixed message when none was stored.
    if (config == null) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = state.projectConfigLoadError ?: "分享配置加载失败",
                color = SettingsMutedText,
                style = CozeTokens.Typography.sm14,
            )
            Spacer(Modifier.height(CozeTokens.Spacing.s3))
            CozeButton(variant = ButtonVariant.Outline, onClick = onRetry) {
                Text(text = "重试")
            }
        }
        return
    }
    // Any in-flight update counts as pending. It turns both visibility buttons into spinners and
    // locks the expiry selector and the retry button.
    val pending = state.pendingUpdate != null
    // The share link is built from the project id alone, so it does not depend on the loaded
    // config.
    val shareUrl = codingProjectShareUrl(projectId)
    Column(horizontalAlignment = Alignment.Start) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = SettingsCardBackground,
        ) {
            Row(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "公开可见",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16.copy(
                            fontWeight = FontWeight.Medium,
                            lineHeight = 16.sp,
                        ),
                    )
                    Text(
                        text = "开启后，获得沙箱链接的用户可访问项目",
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14.copy(lineHeight = 14.sp),
                    )
                }
            }
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        // Public projects show three groups and a copy button; private projects show only the
        // make-public button and its note.
        if (config.isPublic) {
            Column(
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Turning visibility off sends isPublic = false. Loading follows the
                    // pending flag, and enabled follows edit rights only. The remembered lambda is
                    // keyed on onUpdate, so it keeps the same identity until the callback changes.
                    PreviewShareFlatButton(
                        text = "取消公开可见",
                        contentColor = SettingsDangerText,
                        containerColor = SettingsCardBackground,
                        height = 38.dp,
                        borderWidth = 0.5.dp,
                        border = BorderStroke(1.dp, SettingsBorderColor),
                        loading = pending,
                        enabled = state.canEditProjectShare,
                        icon = {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                            )
                        },
                        onClick = remember(onUpdate) { { onUpdate(CodingProjectShareUpdate(isPublic = false)) } },
                    )
                    Text(
                        text = "取消“公开可见”后，项目不可被他人访问。",
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        ),
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "分享链接",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 14.sp,
                        ),
                    )
                    // The lambda is remembered on both the callback and the URL. A new projectId
                    // therefore produces a new lambda that copies the new link.
                    PreviewShareLinkRow(
                        text = shareUrl,
                        onClick = remember(onCopyLink, shareUrl) { { onCopyLink(shareUrl) } },
                    )
                }

                Column(
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "公开访问有效期",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 14.sp,
                        ),
                    )
                    // The expiry selector opens only for users with edit rights and only while no
                    // update is pending. The row still draws the current label when it is locked.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .clickable(
                                enabled = state.canEditProjectShare && !pending,
                                onClick = onExpiryClick,
                            ),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = previewShareControlBackground,
                        border = BorderStroke(1.dp, SettingsBorderColor),
                        elevation = 0.dp,
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = CozeTokens.Spacing.s3),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                modifier = Modifier.weight(1f),
                                text = config.effectiveExpiryType.label,
                                color = SettingsPrimaryText,
                                style = CozeTokens.Typography.sm14.copy(fontSize = 12.sp),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowDown,
                                contentDescription = "选择公开访问有效期",
                                tint = SettingsPrimaryText,
                                modifier = Modifier.size(16.dp),
                            )
                        }
                    }
                    // The remaining-time text uses the clock at composition time. It changes only
                    // when something else recomposes this content.
                    Text(
                        text = codingProjectShareExpiryText(config, currentCodingTimeMillis()),
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontSize = 12.sp,
                            lineHeight = 16.sp,
                        ),
                    )
                }

                // This second copy button calls onCopyLink with the same remembered pattern as the
                // link row.
                PreviewShareFlatButton(
                    text = "复制链接",
                    contentColor = SettingsActionContent,
                    containerColor = PreviewSharePrimaryBackground,
                    height = 44.dp,
                    onClick = remember(onCopyLink, shareUrl) { { onCopyLink(shareUrl) } },
                )
            }
        } else {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                // Turning visibility on sends isPublic = true, with the same loading and
                // enabled rules as the cancel button.
                CozeButton(
                    modifier = Modifier.fillMaxWidth(),
                    variant = ButtonVariant.Outline,
                    loading = pending,
                    enabled = state.canEditProjectShare,
                    onClick = remember(onUpdate) { { onUpdate(CodingProjectShareUpdate(isPublic = true)) } },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Filled.Add,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                        )
                    },
                ) {
                    Text(text = "设为“公开可见”")
                }
                Text(
                    text = "设为“公开可见”后，获得沙箱链接的用户可访问项目。",
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            }
        }
        // An update error is shown under both branches. A retry button appears only when the state
        // kept the failed update, and it resends that exact update through onUpdate.
        state.updateError?.let { updateError ->
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = updateError,
                    color = SettingsDangerText,
                    style = CozeTokens.Typography.sm14,
                )
                // The retry is disabled while another update is pending, so two mutations cannot
                // be started from this screen at the same time.
                state.retryUpdate?.let { retry ->
                    CozeButton(
                        variant = ButtonVariant.Outline,
                        enabled = state.canEditProjectShare && !pending,
                        onClick = remember(retry, onUpdate) { { onUpdate(retry) } },
                    ) {
                        Text(text = "重试")
                    }
                }
            }
        }
    }
}

/**
 * Live preview area: a CodingPreviewWebView that fills the space above bottomPadding, with an
 * error overlay. Navigation inside the page reports a route back through onRouteChange, so the
 * toolbar follows in-page links without forcing a reload. reopenKey is the counter the screen
 * bumps on route selection, on forced reloads and on each move into Ready.
 */
@Composable
internal fun PreviewReadyFrame(
    projectId: String,
    activeRoute: String,
    serverUrl: String,
    previewUrl: String,
    reopenKey: Int,
    bottomPadding: Dp,
    diagnosticLogger: (String) -> Unit,
    onRouteChange: (String) -> Unit,
) {
    // Cleared whenever the preview URL changes
    var webError by remember(previewUrl) { mutableStateOf<String?>(null) }

    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth().weight(1f),
            color = SettingsCardBackground,
        ) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart,) {
                // url is the frame URL built from the frame route. In-page navigation changes
                // activeRoute, not this URL.
                CodingPreviewWebView(
                    url = previewUrl,
                    reopenKey = reopenKey,
                    modifier = Modifier.fillMaxSize(),
                    onUrlChange = { url ->
                        if (url.isNotBlank()) {
                            // Blank URLs are ignored. The route is derived relative to serverUrl,
                            // and the log records only presence flags, never the URL or the route
                            // itself.
                            val route = extractPreviewRoute(url, serverUrl)
                            diagnosticLogger(
                                "phase=webview_route_change projectId=$projectId routePresent=${route.isNotBlank()} urlPresent=${url.isNotBlank()} serverUrlPresent=${serverUrl.isNotBlank()}"
                            )
                            onRouteChange(route)
                        }
                    },
                    onError = { error -> webError = error },
                    onReady = {
                        diagnosticLogger(
                            "phase=webview_ready projectId=$projectId activeRoutePresent=${activeRoute.isNotBlank()} previewUrlPresent=${previewUrl.isNotBlank()} reopenKey=$reopenKey"
                        )
                    },
                )
                // The overlay is drawn above the web view in the same Box. Its retry only clears
                // the local error and does not ask the web view to reload.
                webError?.let { error ->
                    PreviewErrorFrame(
                        message = "路由 $activeRoute 加载失败：$error",
                        onRetry = { webError = null },
                    )
                }
            }
        }
    }
}

// One route of the toolbar's route menu; the active route is drawn in the primary colour.
@Composable
private fun PreviewToolbarItemContent(route: String, selected: Boolean) {
    // The text is limited to one line with an ellipsis, so long routes do not widen the 112 dp
    // menu.
    Text(
        text = route,
        color = if (selected) SettingsPrimaryText else SettingsMutedText,
        style = CozeTokens.Typography.sm14,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
internal fun PreviewScaleUpTip(
    visible: Boolean,
    onScaleUp: () -> Unit,
) {
    // When the tip is not visible it takes no space at all, so the preview area below grows into
    // the freed 40 dp.
    if (!visible) return
    // A yellow banner with a warning icon, a message that takes the remaining width, and a
    // clickable label that opens the scale sheet.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .background(CozeTheme.colorScheme.yellow1)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.triangleAlert,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = CozeTheme.colorScheme.yellow3,
        )
        Text(
            text = "沙箱运行环境资源负载偏高，请进行扩容",
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = "扩容",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            modifier = Modifier.clickable(onClick = onScaleUp),
        )
    }
}

/**
 * Two-segment control for the share tabs. Each tab gets equal width; the active tab gets the card
 * colour and a border, the inactive one blends into the track.
 */
@Composable
private fun PreviewShareTabs(
    tabs: List<CodingProjectShareTab>,
    selected: CodingProjectShareTab,
    onSelected: (CodingProjectShareTab) -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(32.dp)
                .background(previewShareControlBackground, RoundedCornerShape(CozeTokens.Radius.roundedMd))
                .padding(1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The tabs are listed in the order the caller passes them; PreviewShareSheet passes the
        // state's availableTabs.
        tabs.forEach { tab ->
            val active = tab == selected
            Surface(
                modifier =
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onSelected(tab) },
                shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                color = if (active) SettingsCardBackground else previewShareControlBackground,
                border = if (active) BorderStroke(1.dp, SettingsBorderColor) else null,
                elevation = 0.dp,
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text =
                            when (tab) {
                                CodingProjectShareTab.Project -> "分享完整项目"
                                CodingProjectShareTab.Artifact -> "产物分享"
                            },
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

// The action sheet of a long-pressed chat message; its action reports the message.
@Composable
private fun PreviewMessageActionSheet(
    message: CodingChatMessage,
    onReport: () -> Unit,
) {
    // A single action row, report, inside the bottom sheet; vertical padding keeps the row off the
    // sheet edges.
    Column(modifier = Modifier.padding(vertical = CozeTokens.Spacing.s2)) {
        SheetActionRow(text = "举报", icon = Icons.Filled.Warning, onClick = onReport)
    }
}

/**
 * A full-width 52 dp row that responds to taps across its whole area, with a 22 dp icon and
 * base-size text.
 */
@Composable
internal fun SheetActionRow(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = SettingsPrimaryText)
        Text(text = text, color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
    }
}

// Mini-program preview dialog: lays out its channel tabs,
// its QR code area and its action buttons.
@Composable
internal fun MiniProgramPreviewDialog(
    channel: CodingMiniProgramPreviewChannel,
    preview: CodingMiniProgramPreview?,
    loading: Boolean,
    onChannelChange: (CodingMiniProgramPreviewChannel) -> Unit,
    onCopyProjectUrl: () -> Unit,
    saving: Boolean,
    onSave: () -> Unit,
    onDismiss: () -> Unit
) {
    // A QR code counts as available only when the preview is Authorized, its base64 data is not
    // blank, and it has no preview error. After the status check succeeds, the compiler knows
    // preview is not null, so the following field reads are direct.
    val hasQrCode = preview?.status == CodingMiniProgramPreviewStatus.Authorized &&
        preview.qrCodeBase64.isNotBlank() &&
        preview.previewError.isBlank()
    CozeDialog(
        // The dialog can't be dismissed while the QR code is being saved
        onDismissRequest = remember(saving, onDismiss) { { if (!saving) onDismiss() } },
    ) {
    Surface(
        modifier = Modifier.width(280.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
        color = SettingsCardBackground,
        content = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(CozeTokens.Spacing.s5),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "手机扫码预览",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                        textAlign = TextAlign.Center
                    )
                    MiniProgramChannelTabs(channel = channel, onChannelSelected = onChannelChange)
                    // The QR area is shown while loading or when a QR code exists; otherwise the
                    // configuration guide takes its place. Example: an unauthorised preview that
                    // has finished loading shows the guide.
                    if (loading || hasQrCode) {
                        Box(
                            modifier = Modifier.width(198.dp).height(190.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            if (loading) {
                                MiniProgramLoadingQrCode()
                            } else {
                                // When not loading, this branch runs only if hasQrCode is true, so
                                // the fallback to "" is never what gets rendered.
                                MiniProgramQrCode(imageData = preview?.qrCodeBase64.orEmpty())
                            }
                        }
                        // The tip text belongs to the selected channel, so it changes together
                        // with the tabs.
                        Text(
                            text = channel.previewTip,
                            color = SettingsMutedText,
                            style = CozeTokens.Typography.sm14,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        MiniProgramConfigGuide()
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4, bottom = CozeTokens.Spacing.s4),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.Top
                ) {
                    // The left button always dismisses and is disabled while saving. Its label
                    // switches to the configuration hint when there is neither a QR code nor a
                    // load in progress.
                    CozeButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Large,
                        enabled = !saving,
                        content = {
                            Text(
                                text = if (!hasQrCode && !loading) "配置上方" else "关闭",
                                maxLines = 1
                            )
                        }
                    )
                    // The right button saves when there is a QR code or a load in progress, and is
                    // enabled only with a ready QR code, no load and no save running. Otherwise it
                    // copies the project link so the user can open the project on a desktop.
                    if (hasQrCode || loading) {
                        CozeButton(
                            onClick = onSave,
                            modifier = Modifier.weight(1f),
                            size = ButtonSize.Large,
                            enabled = hasQrCode && !loading && !saving,
                            content = {
                                if (saving) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(18.dp),
                                        strokeWidth = 2.dp
                                    )
                                } else {
                                    Text(text = "保存二维码", maxLines = 1)
                                }
                            }
                        )
                    } else {
                        CozeButton(
                            onClick = onCopyProjectUrl,
                            modifier = Modifier.weight(1f),
                            size = ButtonSize.Large,
                            enabled = !loading,
                            content = {
                                Text(text = "复制项目链接", maxLines = 1)
                            }
                        )
                    }
                }
            }
        }
    )
    }
}

// Members declared elsewhere that are used here:
//   @Composable private fun MiniProgramLoadingQrCode()
//   @Composable private fun previewShareControlBackground: Color
//   @Composable private fun PreviewShareUrlText(text: String, color: Color, style: TextStyle, modifier: Modifier)

@Composable
internal fun MiniProgramShareQrCode(imageUrl: String) {
    // Loads the QR image from its URL. While the painter is null a skeleton of the same 112 dp
    // fills the card.
    val painter = rememberCozeImagePainter(url = imageUrl)
    Surface(
        modifier = Modifier.size(112.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = SettingsCardBackground,
        border = BorderStroke(1.dp, SettingsBorderColor)
    ) {
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "小程序分享二维码",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            SkeletonBox(modifier = Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun MiniProgramQrCode(imageData: String) {
    // Data URIs pass through unchanged; any other value is treated as raw PNG base64. A payload X
    // becomes data:image/png;base64,X. The result is remembered per imageData, so it is rebuilt
    // only when the data changes.
    val imageUrl = remember(imageData) {
        if (imageData.startsWith("data:image/")) {
            imageData
        } else {
            "data:image/png;base64,$imageData"
        }
    }
    val painter = rememberCozeImagePainter(url = imageUrl)
    Surface(
        modifier = Modifier.size(176.dp),
        shape = RoundedCornerShape(12.dp),
        color = SettingsCardBackground,
        border = BorderStroke(1.dp, SettingsBorderColor)
    ) {
        // Until the image painter is ready, the static placeholder QR card fills the frame, so the
        // dialog does not change size.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = "小程序预览二维码",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        } else {
            MiniProgramLoadingQrCode()
        }
    }
}

@Composable
private fun PreviewArtifactShareLinkRow(
    text: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // The row is clickable only when enabled; a disabled row still shows its text, for example the
    // loading or the no-link message.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .clickable(enabled = enabled, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = previewShareControlBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
        elevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = CozeIcons.link2,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = SettingsMutedText
            )
            // Long URLs are shortened to the measured width with a trailing ellipsis; other texts
            // fall back to layout ellipsis.
            PreviewShareUrlText(
                text = text,
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16,
                modifier = Modifier.weight(1f)
            )
        }
    }
}

/**
 * Bottom panel that holds the chat. When open it is a rounded, elevated sheet of fixed height (352
 * dp, or 700 dp expanded) with a header, the message list and the input. When closed it shrinks to
 * just the input slot. The screen places it over the preview with a higher z-index and decides
 * from its measured size how much inset the preview needs.
 */
@Composable
internal fun PreviewChatPanel(
    open: Boolean,
    expanded: Boolean,
    messages: List<CodingChatMessage>,
    messageListState: LazyListState,
    messagesLoading: Boolean,
    olderMessagesLoading: Boolean,
    messagesHasMore: Boolean,
    messageScrollToBottomKey: Int,
    messagesError: String,
    assistantName: String,
    projectId: String,
    codingChatRepository: CodingChatRepository,
    markdownRenderer: CozeMarkdownRenderer,
    onLoadOlder: () -> Unit,
    onClose: () -> Unit,
    onExpandedChange: (Boolean) -> Unit,
    onOpenPreview: (String) -> Unit,
    onOpenDeploy: (String) -> Unit,
    onOpenExternalUrl: (String) -> Boolean,
    onCopyText: (String) -> Boolean,
    onReportMessage: (CodingChatMessage) -> Unit,
    modifier: Modifier = Modifier,
    input: @Composable () -> Unit,
) {
    // The fixed height is added only when open; a closed panel wraps the input, so its height is
    // whatever the input measures.
    Surface(
        modifier
            .fillMaxWidth()
            .then(
                if (open) {
                    // The expanded flag changes only the height; the header and the list are the
                    // same in both sizes.
                    Modifier.height(if (expanded) PREVIEW_CHAT_EXPANDED_HEIGHT else PREVIEW_CHAT_COLLAPSED_HEIGHT)
                } else {
                    Modifier
                },
            ),
        shape = if (open) RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp) else RoundedCornerShape(0.dp),
        color = SettingsCardBackground,
        elevation = if (open) 16.dp else 0.dp,
    ) {
        Column(
            modifier = if (open) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
        ) {
            if (open) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The short bar at the top is drawn as a drag handle but has no gesture
                    // attached.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 6.dp)
                            .size(width = 32.dp, height = 4.dp),
                        shape = CircleShape,
                        color = SettingsTertiaryText,
                    ) {}
                    // The close button calls onClose; the screen's callback toggles chatOpen.
                    Surface(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = CozeTokens.Spacing.s4)
                            .size(32.dp)
                            .clickable(onClick = onClose),
                        shape = CircleShape,
                        color = SettingsSubtleBackground,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                CozeIcons.x,
                                contentDescription = "Close",
                                modifier = Modifier.size(18.dp),
                                tint = SettingsPrimaryText,
                            )
                        }
                    }
                    // 64 dp of horizontal padding keeps the centred title clear of the close
                    // button on the left and the expand icon on the right. A blank name falls back
                    // to a fixed label.
                    Text(
                        assistantName.ifBlank { "Agent" },
                        modifier = Modifier.padding(horizontal = 64.dp),
                        style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                        color = SettingsPrimaryText,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The icon and its content description both flip with expanded, and a tap asks
                    // for the opposite state.
                    Icon(
                        if (expanded) CozeIcons.chevronDown else CozeIcons.maximize,
                        contentDescription = if (expanded) "收起对话" else "展开对话",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = CozeTokens.Spacing.s4)
                            .size(22.dp)
                            .clickable { onExpandedChange(!expanded) },
                        tint = SettingsPrimaryText,
                    )
                }
                // weight(1f) lets the list fill the space between the 56 dp header and the input.
                // The deploy callback drops its second argument and forwards only the project id.
                CodingBuilderChatMessageList(
                    messages = messages,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    listState = messageListState,
                    loading = messagesLoading,
                    loadingOlder = olderMessagesLoading,
                    hasMoreOlderMessages = messagesHasMore,
                    onLoadOlder = onLoadOlder,
                    scrollToBottomKey = messageScrollToBottomKey,
                    error = messagesError,
                    projectId = projectId,
                    codingChatRepository = codingChatRepository,
                    markdownRenderer = markdownRenderer,
                    onOpenPreview = onOpenPreview,
                    onOpenDeploy = { targetProjectId, _ -> onOpenDeploy(targetProjectId) },
                    onOpenExternalUrl = onOpenExternalUrl,
                    onCopyText = onCopyText,
                    onReportMessage = onReportMessage,
                )
            }
            // The input slot is composed in both states, so its draft and focus survive opening
            // and closing.
            input()
        }
    }
}

@Composable
private fun PreviewLoadingCodeLayer(modifier: Modifier = Modifier) {
    // The base card of the artwork: a single skeleton line at 52 % of the card width.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(7.dp),
        color = SettingsCardBackground,
        elevation = 4.dp,
    ) {
        PreviewLoadingSkeleton(0.52f)
    }
}

@Composable
private fun PreviewLoadingPreviewLayer(modifier: Modifier = Modifier) {
    // The revealed card: three lines at 100 %, 86 % and 72 % of a column that itself spans 72 % of
    // the card, centred.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(7.dp),
        color = SettingsCardBackground,
        elevation = 4.dp,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.fillMaxWidth(0.72f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                PreviewLoadingSkeleton(1f)
                PreviewLoadingSkeleton(0.86f)
                PreviewLoadingSkeleton(0.72f)
            }
        }
    }
}

@Composable
internal fun PreviewLoadingSkeleton(widthFraction: Float) {
    // An 11 dp pill whose width is a fraction of the available width; 0.86 in a 163.44 dp column
    // gives about 140.6 dp.
    Box(
        modifier = Modifier
            .fillMaxWidth(widthFraction)
            .height(11.dp)
            .background(Color(0xFFE7E7E9), CircleShape),
    )
}

@Composable
private fun PreviewMenuItem(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
) {
    // Menu row of 42 dp with a 24 dp icon and a 12 dp gap before the label.
    CozeDropdownMenuItem(
        onClick = onClick,
        modifier = Modifier.height(42.dp),
        contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s3),
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = SettingsPrimaryText,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s3))
        Text(
            text = text,
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
    }
}

// Dimmed when disabled; clicks are ignored while loading.
@Composable
private fun PreviewShareFlatButton(
    text: String,
    contentColor: Color,
    containerColor: Color,
    height: Dp,
    tonalElevation: Dp = 0.dp,
    border: BorderStroke? = null,
    loading: Boolean = false,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
    // Overrides the width of border, keeping its colour.
    borderWidth: Dp? = null,
    onClick: () -> Unit,
) {
    // Opacity depends only on enabled, while clicks need enabled and not loading. A loading but
    // enabled button therefore stays fully opaque, shows its spinner and ignores taps.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .alpha(if (enabled) 1f else 0.5f)
            .clickable(enabled = enabled && !loading, onClick = onClick),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = containerColor,
        border = if (borderWidth != null) border?.copy(width = borderWidth) else border,
        elevation = tonalElevation,
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces both the icon and the label, so the button keeps its size while
            // loading.
            if (loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    strokeWidth = 2.dp,
                    color = contentColor,
                )
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    icon?.invoke()
                    Text(
                        text = text,
                        style = CozeTokens.Typography.sm14,
                        color = contentColor,
                    )
                }
            }
        }
    }
}

/**
 * Gesture modifier that reports when a two-finger pinch starts and ends. pointerInput is keyed on
 * Unit, so the gesture loop keeps the onZoomGestureChange captured on first use and does not
 * restart when a new lambda is passed.
 */
private fun Modifier.codingPreviewPinchToZoom(
    onZoomGestureChange: (Boolean) -> Unit,
): Modifier = pointerInput(Unit) {
    awaitEachGesture {
        // requireUnconsumed = false lets a gesture start even if a child has already consumed the
        // first touch.
        awaitFirstDown(requireUnconsumed = false)
        // pinchCount counts consecutive events with two or more fingers down; hasEnteredPinch
        // makes sure true and false are reported once each per gesture.
        var pinchCount = 0
        var hasEnteredPinch = false

        while (true) {
            val event = awaitPointerEvent()
            // Only pointers that are currently pressed count, so a finger that has just lifted is
            // not counted.
            val down = event.changes.filter { it.pressed }
            when {
                // Three consecutive multi-finger events enter pinch mode. Example: events with 2,
                // 2, 1, 2, 2, 2 fingers give counts 1, 2, 0, 1, 2, 3, so pinch mode begins on the
                // sixth event.
                down.size >= 2 -> {
                    pinchCount += 1
                    if (pinchCount >= 3 && !hasEnteredPinch) {
                        hasEnteredPinch = true
                        onZoomGestureChange(true)
                    }
                    // Every multi-finger event consumes the moving pressed changes, even before
                    // the threshold, so nothing below sees those pinch moves as scrolls.
                    event.changes.forEach { change ->
                        if (change.pressed && change.positionChanged()) {
                            change.consume()
                        }
                    }
                }

                // When all fingers are up the gesture ends. The end is reported only if the
                // gesture had entered pinch mode, and the loop then waits for the next first down.
                down.isEmpty() -> {
                    if (hasEnteredPinch) {
                        onZoomGestureChange(false)
                    }
                    break
                }

                else -> {
                    // A single-finger event resets the count, so the threshold has to be reached
                    // again without interruption.
                    pinchCount = 0
                }
            }
        }
    }
}

@Composable
internal fun PreviewShareLinkRow(
    text: String,
    onClick: (() -> Unit)? = null,
) {
    // A 36 dp link row. It is clickable only when onClick is given, and the text is shortened to
    // the row width when it is a URL.
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = shape,
        color = previewShareControlBackground,
        border = BorderStroke(1.dp, SettingsBorderColor),
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // Clickable rows show a link icon, read-only rows an external-link icon.
            Icon(
                imageVector = if (onClick != null) CozeIcons.link else CozeIcons.externalLink,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = SettingsPrimaryText,
            )
            PreviewShareUrlText(
                text = text,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * The first pinned conversation wins; otherwise the first in list order. An empty list gives null.
 */
fun List<CodingChatConversation>.selectCodingPreviewConversation(): CodingChatConversation? = firstOrNull { it.pinned } ?: firstOrNull()

/**
 * Loads the route list in its own coroutine and writes the normalised result into routes. The
 * caller returns before the load finishes.
 */
private fun refreshPreviewRoutes(
    projectId: String,
    scope: CoroutineScope,
    repository: CodingProjectRepository,
    projectType: CodingProjectType?,
    routes: MutableState<List<String>>,
) {
    // A blank project id leaves the current routes untouched.
    if (projectId.isBlank()) return
    scope.launch {
        repository.getPreviewRoutes(projectId)
            .onSuccess {
                // Routes are normalised for the project type before they are stored, so the
                // toolbar only ever lists forms the frame accepts.
                routes.value = normalizePreviewRoutesForProjectType(it, projectType)
            }
            .onFailure {
                // Cancellation propagates; any other failure falls back to the root route only, so
                // the menu never stays on routes from a stale load.
                it.throwIfPreviewLifecycleCancellation()
                routes.value = listOf("/")
            }
    }
}

/**
 * One status check. It runs two sequential requests, the sandbox status for the scale-up flag and
 * then the preview server status, and it writes status, statusError and scaleUpRequired. When the
 * server becomes Ready, or forceReload is set, it also resets the frame route, bumps the reopen
 * key and reloads routes. It suspends until both requests finish, so the polling loop never
 * overlaps two checks of its own.
 */
internal suspend fun refreshPreviewStatusOnce(
    projectId: String,
    repository: CodingProjectRepository,
    status: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    scaleUpRequired: MutableState<Boolean>,
    diagnosticLogger: (String) -> Unit,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    scope: CoroutineScope,
    projectType: CodingProjectType?,
    routes: MutableState<List<String>>,
    showToast: Boolean = false,
    forceReload: Boolean = false,
) {
    // Without a project id nothing is requested and the page goes straight to the error state.
    if (projectId.isBlank()) {
        status.value = PreviewServerStatus.Error
        statusError.value = "项目 ID 为空"
        return
    }
    // The old error is cleared before the requests, so an earlier message does not outlive a
    // successful check.
    statusError.value = null
    repository.getPreviewSandboxStatus(projectId)
        .onSuccess {
            // Non-cancellation failures of the sandbox request are ignored, and scaleUpRequired
            // keeps its last value.
            applyPreviewSandboxStatus(scaleUpRequired, it)
        }
        .onFailure {
            it.throwIfPreviewLifecycleCancellation()
        }
    repository.getPreviewServerStatus(projectId)
        // No status in the reply fails like an error without a message.
        .mapCatching { checkNotNull(it) { "预览服务状态加载失败" } }
        .onSuccess {
            // The previous status is read before it is overwritten; the Ready comparison below
            // depends on it.
            val previousStatus = status.value
            // The server states map one to one onto the screen's status enum.
            val nextStatus = when (it.state) {
                CodingPreviewServerState.Loading -> PreviewServerStatus.Loading
                CodingPreviewServerState.Ready -> PreviewServerStatus.Ready
                CodingPreviewServerState.Error -> PreviewServerStatus.Error
            }
            diagnosticLogger(
                "phase=status_result " +
                    "projectId=$projectId previousStatus=$previousStatus " +
                    "serverState=${it.state} nextStatus=$nextStatus hasMessage=${it.message.isNotBlank()}"
            )
            status.value = nextStatus
            // A blank server message clears the error instead of storing "".
            statusError.value = it.message.takeIf(String::isNotBlank)
            if (it.state == CodingPreviewServerState.Ready) {
                // Reload the web preview when the server just became ready or a reload is forced
                if (previousStatus != PreviewServerStatus.Ready || forceReload) {
                    // Example: status goes Loading → Ready on one poll. The frame route is set to
                    // the current active route and the reopen key goes from n to n+1. Later polls
                    // that find Ready → Ready change nothing unless forceReload is true.
                    iframeRoute.value = activePreviewRoute
                    previewWebReopenKey.value = previewWebReopenKey.value + 1
                    // The route list is reloaded in its own coroutine, so this check does not wait
                    // for it.
                    refreshPreviewRoutes(projectId, scope, repository, projectType, routes)
                }
                // The success toast is shown only for checks that asked for it and only when the
                // server is Ready.
                if (showToast) {
                    CozeToastManager.showText("预览状态已刷新")
                }
            }
        }
        .onFailure {
            // Cancellation is rethrown here; any other failure sets Error and stores the error's
            // message, or the fallback when it has none.
            val errorMessage = previewFailureMessageOrThrow(it, "预览服务状态加载失败")
            status.value = PreviewServerStatus.Error
            statusError.value = errorMessage
            // The failure log records the exception class only, not its message.
            diagnosticLogger(
                "phase=status_failed " +
                    "projectId=$projectId errorType=${it::class.simpleName}"
            )
            if (showToast) {
                CozeToastManager.showError(errorMessage)
            }
        }
}

/**
 * Fire-and-forget wrapper around refreshPreviewStatusOnce. The same scope is passed on, so the
 * follow-up route reload runs on it too.
 */
internal fun refreshPreviewStatus(
    scope: CoroutineScope,
    projectId: String,
    repository: CodingProjectRepository,
    status: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    scaleUpRequired: MutableState<Boolean>,
    diagnosticLogger: (String) -> Unit,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    projectType: CodingProjectType?,
    routes: MutableState<List<String>>,
    showToast: Boolean = false,
    forceReload: Boolean = false,
) {
    scope.launch {
        refreshPreviewStatusOnce(
            projectId = projectId,
            repository = repository,
            status = status,
            statusError = statusError,
            scaleUpRequired = scaleUpRequired,
            diagnosticLogger = diagnosticLogger,
            activePreviewRoute = activePreviewRoute,
            iframeRoute = iframeRoute,
            previewWebReopenKey = previewWebReopenKey,
            scope = scope,
            projectType = projectType,
            routes = routes,
            showToast = showToast,
            forceReload = forceReload,
        )
    }
}

/**
 * Restarts the preview server and then checks its status once. The status is switched to Loading
 * before the request, so the loading art replaces the frame at once. Success shows a toast and one
 * refresh; the polling loop picks up later changes. Failure sets Error, stores the message and
 * shows it as a toast.
 */
internal fun restartPreviewServer(
    projectId: String,
    scope: CoroutineScope,
    previewServerStatus: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    technicalReporter: CodingProjectTechnicalReporter,
    repository: CodingProjectRepository,
    scaleUpRequired: MutableState<Boolean>,
    diagnosticLogger: (String) -> Unit,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    projectType: CodingProjectType?,
    routes: MutableState<List<String>>
) {
    // A blank id only shows a toast; status and error are left as they are.
    if (projectId.isBlank()) {
        CozeToastManager.showError("项目 ID 为空")
        return
    }
    // The optimistic Loading state makes canShowPreviewFrame false, so the web frame gives way to
    // the loading artwork until a Ready check comes back.
    setPreviewServerStatus(previewServerStatus, PreviewServerStatus.Loading)
    setStatusError(statusError, null)
    scope.launch {
        // The restart runs through runCodingProjectOperationWithDiagnostics, which receives the
        // operation kind and the technical reporter.
        val result = runCodingProjectOperationWithDiagnostics(
            operation = CodingProjectTechnicalOperation.RestartPreviewServer,
            reporter = technicalReporter
        ) {
            repository.restartPreviewServer(projectId)
        }
        result
            .onSuccess {
                CozeToastManager.showText("预览服务重启中")
                refreshPreviewStatus(
                    scope,
                    projectId,
                    repository,
                    previewServerStatus,
                    statusError,
                    scaleUpRequired,
                    diagnosticLogger,
                    activePreviewRoute,
                    iframeRoute,
                    previewWebReopenKey,
                    projectType,
                    routes
                )
            }
            .onFailure { error ->
                val message = previewFailureMessageOrThrow(error, "预览服务重启失败")
                setPreviewServerStatus(previewServerStatus, PreviewServerStatus.Error)
                setStatusError(statusError, message)
                CozeToastManager.showError(message)
            }
    }
}

/**
 * Loads the mini-program preview for a channel. By default the channel is the one currently
 * stored; passing a channel also selects it.
 */
internal fun refreshMiniProgramPreview(
    projectId: String,
    scope: CoroutineScope,
    miniProgramChannel: MutableState<CodingMiniProgramPreviewChannel>,
    miniProgramPreview: MutableState<CodingMiniProgramPreview?>,
    miniProgramPreviewLoading: MutableState<Boolean>,
    repository: CodingProjectRepository,
    channel: CodingMiniProgramPreviewChannel = miniProgramChannel(miniProgramChannel)
) {
    if (projectId.isBlank()) return
    // The channel is written first, so the tabs switch immediately; the old preview is cleared, so
    // another channel's QR code never shows under the new tab.
    setMiniProgramChannel(miniProgramChannel, channel)
    setMiniProgramPreview(miniProgramPreview, null)
    setMiniProgramPreviewLoading(miniProgramPreviewLoading, true)
    scope.launch {
        val result = repository.getMiniProgramPreview(projectId, channel)
        // Only success stores a preview. A failure leaves it null, and the dialog then shows the
        // configuration guide.
        result.onSuccess { preview ->
            setMiniProgramPreview(miniProgramPreview, preview)
        }
        // Only cancellation is rethrown; other failures fall through to clearing the loading flag.
        result.exceptionOrNull()?.throwIfPreviewLifecycleCancellation()
        setMiniProgramPreviewLoading(miniProgramPreviewLoading, false)
    }
}

/**
 * Handles the open-preview tap. It picks the target by project type: mini programs open the QR
 * dialog, Mobile opens the app URL and other types open the external URL. A server that is not
 * Ready, a blank URL or a failed launch each end in a toast instead. Example: a web project that
 * is still Loading but already has a URL shows the wait-for-start toast, because the Ready check
 * comes before the blank-URL check.
 */
internal fun openCurrentProjectPreview(
    appPreviewUrl: String,
    externalPreviewUrl: String,
    diagnosticLogger: (String) -> Unit,
    projectId: String,
    productTrackingReporter: State<CodingProductTrackingReporter?>,
    openExternalUrl: (String) -> Boolean,
    projectInfo: MutableState<CodingProjectInfo?>,
    previewServerStatus: MutableState<PreviewServerStatus>,
    previewServerUrl: MutableState<String>,
    showMiniProgramPreview: MutableState<Boolean>,
    scope: CoroutineScope,
    miniProgramChannel: MutableState<CodingMiniProgramPreviewChannel>,
    miniProgramPreview: MutableState<CodingMiniProgramPreview?>,
    miniProgramPreviewLoading: MutableState<Boolean>,
    repository: CodingProjectRepository
) {
    // The type is read from the state at tap time, not from the composition that created the
    // callback.
    val currentProjectType = getProjectInfo(projectInfo)?.type
    // Mini programs are previewed through a QR code, so they have no URL to open.
    val currentUrl = when (currentProjectType) {
        CodingProjectType.Mobile -> appPreviewUrl
        CodingProjectType.MiniApp -> ""
        else -> externalPreviewUrl
    }
    // The diagnostic line records status, type and which URLs are present, never the URLs
    // themselves.
    diagnosticLogger(
        "phase=open_preview_click projectId=$projectId" +
            " status=${getPreviewServerStatus(previewServerStatus)}" +
            " projectType=$currentProjectType" +
            " targetUrlPresent=${currentUrl.isNotBlank()}" +
            " previewServerUrlPresent=${previewUrl(previewServerUrl).isNotBlank()}" +
            " externalPreviewUrlPresent=${externalPreviewUrl.isNotBlank()}" +
            " appPreviewUrlPresent=${appPreviewUrl.isNotBlank()}"
    )
    if (currentProjectType == CodingProjectType.MiniApp) {
        // The QR entry is tracked only when the server is Ready, and then the dialog opens and the
        // preview for the current channel loads.
        if (getPreviewServerStatus(previewServerStatus) == PreviewServerStatus.Ready) {
            productTrackingReporter.value.safeReport(
                codingWorkSpaceActionEvent(
                    "click",
                    "qrcode_entry",
                    projectId,
                    currentProjectType
                )
            )
            showMiniProgramPreview.value = true
            refreshMiniProgramPreview(
                projectId = projectId,
                scope = scope,
                miniProgramChannel = miniProgramChannel,
                miniProgramPreview = miniProgramPreview,
                miniProgramPreviewLoading = miniProgramPreviewLoading,
                repository = repository
            )
        } else {
            CozeToastManager.showText("请等待项目启动后再预览")
        }
    } else if (getPreviewServerStatus(previewServerStatus) == PreviewServerStatus.Ready && currentUrl.isNotBlank()) {
        // openExternalUrl returns false when no page could be opened, which produces the
        // no-browser toast.
        val opened = openExternalUrl(currentUrl)
        if (!opened) {
            CozeToastManager.showText("未找到可用的浏览器")
        }
    } else if (currentUrl.isBlank()) {
        CozeToastManager.showText("预览地址加载中，请稍后重试")
    } else {
        CozeToastManager.showText("请等待项目启动后再预览")
    }
}

/**
 * Loads artifact share info for the project type found at call time. Loading is set and the error
 * cleared before the request; on failure the previous shareInfo stays in place next to the new
 * error. A blank project id only sets the error.
 */
internal fun refreshShareInfo(
    projectId: String,
    scope: CoroutineScope,
    shareInfoError: MutableState<String?>,
    shareInfoLoading: MutableState<Boolean>,
    repository: CodingProjectRepository,
    projectInfo: MutableState<CodingProjectInfo?>,
    shareInfo: MutableState<CodingPreviewShareInfo?>
) {
    if (projectId.isBlank()) {
        setShareInfoError(shareInfoError, "项目 ID 为空")
        return
    }
    setShareInfoLoading(shareInfoLoading, true)
    setShareInfoError(shareInfoError, null)
    scope.launch {
        val result = repository.getPreviewShareInfo(projectId, getProjectInfo(projectInfo)?.type)
        result.onSuccess { remoteShareInfo ->
            setShareInfo(shareInfo, remoteShareInfo)
        }.onFailure { error ->
            setShareInfoError(shareInfoError, previewFailureMessageOrThrow(error, "部署信息加载失败"))
        }
        // The loading flag is reset after both success and failure; cancellation is rethrown
        // inside previewFailureMessageOrThrow and skips this line.
        setShareInfoLoading(shareInfoLoading, false)
    }
}

/**
 * Loads the whole-project share config. It does nothing when there is no share state yet, when the
 * Project tab is not offered, or while an update is pending, so a load cannot overwrite the
 * optimistic config of a running update.
 */
internal fun refreshProjectShareSettings(
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    shareState: MutableState<CodingProjectShareUiState?>,
    repository: CodingProjectRepository,
    projectId: String,
) {
    val state = shareState.value ?: return
    if (CodingProjectShareTab.Project !in state.availableTabs || state.pendingUpdate != null) return
    // generation hands out the request id. completeLoad later tells whether this request is still
    // the latest config load.
    val request = generation.beginLoad(CodingProjectShareLoadKind.Config)
    // The state is marked as loading for this request id before the coroutine starts.
    shareState.value = state.beginProjectShareLoad(request.requestId)
    scope.launch {
        repository.getProjectShareSettings(projectId)
            .mapCatching { checkNotNull(it) { "项目分享配置加载失败" } }
            .onSuccess { settings ->
            // Results of superseded loads are dropped.
            if (generation.completeLoad(request)) {
                shareState.value = shareState.value?.completeProjectShareLoad(
                    requestId = request.requestId,
                    config = settings.toUiConfig(),
                )
            }
        }.onFailure { error ->
            val message = previewFailureMessageOrThrow(error, "项目分享配置加载失败")
            // Failures are applied only for the current request; a superseded failure is dropped
            // just like a superseded success.
            if (generation.completeLoad(request)) {
                shareState.value = shareState.value?.failProjectShareLoad(
                    requestId = request.requestId,
                    message = message,
                )
            }
        }
    }
}

/**
 * Loads the user's share permissions and from them which tabs exist, then starts the loads those
 * tabs need. A superseded reply is ignored. On success the access is merged into the existing
 * state, or a fresh state is created from it. On failure the whole share state is cleared, and the
 * sheet shows the access error with retry.
 */
internal fun refreshProjectShareAccess(
    projectId: String,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    accessError: MutableState<String?>,
    shareState: MutableState<CodingProjectShareUiState?>,
    accessLoading: MutableState<Boolean>,
    repository: CodingProjectRepository,
    shareInfoError: MutableState<String?>,
    shareInfoLoading: MutableState<Boolean>,
    projectInfo: MutableState<CodingProjectInfo?>,
    shareInfo: MutableState<CodingPreviewShareInfo?>,
) {
    if (projectId.isBlank()) {
        accessError.value = "项目 ID 为空"
        return
    }
    // Starting an access load also invalidates any running config load in the state, so a config
    // reply for the old access cannot land.
    val request = generation.beginLoad(CodingProjectShareLoadKind.Access)
    shareState.value = shareState.value?.invalidateProjectShareLoad()
    // The loading flag hides the share icon through canShowCodingProjectShare until the reply
    // arrives.
    accessLoading.value = true
    accessError.value = null
    scope.launch {
        repository.getProjectShareAccess(projectId)
            .mapCatching { checkNotNull(it) { "项目分享权限加载失败" } }
            .onSuccess { remoteAccess ->
            if (!generation.completeLoad(request)) return@launch
            accessLoading.value = false
            // Constructor arguments by position: readOnly, allowShareSandbox, allowShareArtifact,
            // whether the current role is Owner, and the project type.
            val access = CodingProjectShareAccess(
                remoteAccess.readOnly,
                remoteAccess.allowShareSandbox,
                remoteAccess.allowShareArtifact,
                remoteAccess.currentUserRole == CodingProjectRole.Owner,
                remoteAccess.projectType,
            )
            shareState.value = shareState.value?.withAccess(access)
                ?: initialCodingProjectShareUiState(access)
            // The config load runs only when the new access offers the Project tab;
            // refreshProjectShareSettings checks the same condition again.
            if (CodingProjectShareTab.Project in access.availableTabs) {
                refreshProjectShareSettings(generation, scope, shareState, repository, projectId)
            }
            // Artifact info is loaded only when that tab is offered.
            if (CodingProjectShareTab.Artifact in access.availableTabs) {
                refreshShareInfo(
                    projectId,
                    scope,
                    shareInfoError,
                    shareInfoLoading,
                    repository,
                    projectInfo,
                    shareInfo,
                )
            }
        }.onFailure { error ->
            val message = previewFailureMessageOrThrow(error, "项目分享权限加载失败")
            if (!generation.completeLoad(request)) return@launch
            shareState.value = null
            accessLoading.value = false
            accessError.value = message
        }
    }
}

/**
 * Sends a share change optimistically. The state first records a pending update with the requested
 * config at the current time; then the request goes out, and its result is matched back by
 * requestId. If the state produces no requested config, nothing is sent and the state stays
 * unchanged.
 */
internal fun updateProjectShare(
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    shareState: MutableState<CodingProjectShareUiState?>,
    repository: CodingProjectRepository,
    projectId: String,
    update: CodingProjectShareUpdate,
) {
    val state = shareState.value ?: return
    // Mutation ids come from the same generation object as load ids.
    val requestId = generation.nextMutationRequestId()
    val nextState = state.beginProjectShareUpdate(
        requestId = requestId,
        update = update,
        nowMillis = currentCodingTimeMillis(),
    )
    val config = nextState.pendingUpdate?.requestedConfig ?: return
    // Config loads are invalidated before the state changes, so a load already in flight cannot
    // replace the optimistic config.
    generation.invalidateLoad(CodingProjectShareLoadKind.Config)
    shareState.value = nextState
    scope.launch {
        // Only the visibility and validity of the requested config are sent.
        repository.updateProjectShare(
            projectId,
            CodingProjectShareMutation(
                config.isPublic,
                config.validity,
            ),
        ).onSuccess { updatedConfig ->
            shareState.value = shareState.value?.completeProjectShareUpdate(
                requestId = requestId,
                config = updatedConfig.toUiConfig(),
            )
        }.onFailure { error ->
            val message = previewFailureMessageOrThrow(error, "项目分享配置更新失败")
            // Failures also go through the state, which keeps the error and a retryable update for
            // the retry button.
            shareState.value = shareState.value?.failProjectShareUpdate(
                requestId = requestId,
                message = message,
            )
        }
    }
}

// Screen helpers: starting the preview sandbox, loading the newest chat messages, and paging in older ones.
internal fun initPreviewSandbox(
    projectId: String,
    scope: kotlinx.coroutines.CoroutineScope,
    status: MutableState<PreviewServerStatus>,
    statusError: MutableState<String?>,
    repository: CodingProjectRepository,
    diagnosticLogger: (String) -> Unit,
    previewServerUrl: MutableState<String>,
    scaleUpRequired: MutableState<Boolean>,
    activePreviewRoute: String,
    iframeRoute: MutableState<String>,
    previewWebReopenKey: MutableState<Int>,
    projectType: CodingProjectType?,
    routes: MutableState<List<String>>
) {
    // A blank id sets Error with its message without any request.
    if (projectId.isBlank()) {
        setStatus(status, PreviewServerStatus.Error)
        setStatusError(statusError, "项目 ID 为空")
        return
    }
    scope.launch {
        // A null sandbox reply fails with the fallback message and follows the failure branch.
        repository.initPreviewSandbox(projectId)
            .mapCatching { checkNotNull(it) { "预览沙箱初始化失败" } }
            .onSuccess { sandbox ->
                setPreviewServerUrl(previewServerUrl, buildPreviewServerUrl(sandbox.projectHost, sandbox.token))
                diagnosticLogger(
                    "phase=init_sandbox_success projectId=$projectId " +
                        "projectHostPresent=${sandbox.projectHost.isNotBlank()} " +
                        "tokenPresent=${sandbox.token.isNotBlank()} " +
                        "wsUrlPresent=${sandbox.wsUrl.isNotBlank()} " +
                        "previewServerUrlPresent=${previewServerUrl(previewServerUrl).isNotBlank()}",
                )
                // A successful init is followed by a status check without a toast or forced
                // reload. If that check finds Ready, the frame loads through the Loading → Ready
                // rule.
                refreshPreviewStatus(
                    scope = scope,
                    projectId = projectId,
                    repository = repository,
                    status = status,
                    statusError = statusError,
                    scaleUpRequired = scaleUpRequired,
                    diagnosticLogger = diagnosticLogger,
                    activePreviewRoute = activePreviewRoute,
                    iframeRoute = iframeRoute,
                    previewWebReopenKey = previewWebReopenKey,
                    projectType = projectType,
                    routes = routes,
                )
            }
            .onFailure { error ->
                val message = previewFailureMessageOrThrow(error, "预览沙箱初始化失败")
                setStatus(status, PreviewServerStatus.Error)
                setStatusError(statusError, message)
                // The log records the error type and whether a message was stored, not the
                // message.
                diagnosticLogger(
                    "phase=init_sandbox_failed projectId=$projectId " +
                        "errorType=${error::class.simpleName} hasMessage=${!statusError(statusError).isNullOrBlank()}",
                )
                CozeToastManager.showError(message)
            }
    }
}

/**
 * Reloads the newest page of messages for the conversation.
 */
fun refreshMessages(
    projectId: String,
    scope: kotlinx.coroutines.CoroutineScope,
    messagesLoading: MutableState<Boolean>,
    messagesError: MutableState<String?>,
    messagesHasMore: MutableState<Boolean>,
    messagesBeforeCursor: MutableState<String?>,
    repository: CodingChatRepository,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<CodingChatMessage>,
    messageScrollToBottomKey: MutableState<Int>,
    conversationId: String
) {
    // Both ids are required; with either blank the call leaves all state untouched.
    if (projectId.isBlank() || conversationId.isBlank()) return
    // hasMore and the cursor are reset before the request. loadOlderMessages needs both, so older
    // pages cannot be requested until this page has arrived.
    setMessagesLoading(messagesLoading, true)
    setMessagesError(messagesError, null)
    setMessagesHasMore(messagesHasMore, false)
    setMessagesBeforeCursor(messagesBeforeCursor, null)
    scope.launch {
        repository.listMessagePage(
            projectId = projectId,
            conversationId = conversationId,
            limit = 20,
        )
            .onSuccess { page ->
                messages.clear()
                messages.addAll(page.messages)
                setMessagesHasMore(messagesHasMore, page.hasMore)
                setMessagesBeforeCursor(messagesBeforeCursor, page.beforeCursor)
                // Bumping the key asks the message list to scroll to the newest message after the
                // replacement.
                setMessageScrollToBottomKey(messageScrollToBottomKey, messageScrollToBottomKey(messageScrollToBottomKey) + 1)
            }
            .onFailure { error ->
                setMessagesError(messagesError, previewFailureMessageOrThrow(error, "消息加载失败"))
            }
        setMessagesLoading(messagesLoading, false)
    }
}

internal fun loadOlderMessages(
    projectId: String,
    activeConversationId: String,
    listState: androidx.compose.foundation.lazy.LazyListState,
    scope: kotlinx.coroutines.CoroutineScope,
    messagesBeforeCursor: MutableState<String?>,
    messagesLoading: MutableState<Boolean>,
    olderMessagesLoading: MutableState<Boolean>,
    messagesHasMore: MutableState<Boolean>,
    repository: CodingChatRepository,
    messages: androidx.compose.runtime.snapshots.SnapshotStateList<CodingChatMessage>
) {
    // A null cursor becomes "", so the blank check below covers both cases.
    val before = messagesBeforeCursor(messagesBeforeCursor).orEmpty()
    if (projectId.isBlank() || activeConversationId.isBlank() || before.isBlank()) return
    // The call does nothing while the newest page or another older page is loading, or when the
    // server said there is nothing older.
    if (isMessagesLoading(messagesLoading) || isOlderMessagesLoading(olderMessagesLoading) || !messagesHasMore(messagesHasMore)) return
    setOlderMessagesLoading(olderMessagesLoading, true)
    // The scroll position is captured before the request, because the list can scroll while it
    // waits.
    val firstVisibleIndex = listState.firstVisibleItemIndex
    val firstVisibleOffset = listState.firstVisibleItemScrollOffset
    scope.launch {
        repository.listMessagePage(
            projectId = projectId,
            conversationId = activeConversationId,
            before = before,
            limit = 20,
        )
            .onSuccess { page ->
                val existingIds = messages.map { message -> message.id }.toHashSet()
                val olderOnly = page.messages.filterNot { message -> message.id in existingIds }
                messages.addAll(0, olderOnly)
                setMessagesHasMore(messagesHasMore, page.hasMore)
                setMessagesBeforeCursor(messagesBeforeCursor, page.beforeCursor)
                // Keep the previously visible item in place after prepending
                if (olderOnly.isNotEmpty()) {
                    // Prepending shifts indices. Example: first visible item 0 with offset 40 px
                    // and 15 new messages scrolls to item 15 with offset 40 px, so the same
                    // message stays in view.
                    listState.scrollToItem(firstVisibleIndex + olderOnly.size, firstVisibleOffset)
                }
            }
            .onFailure { error ->
                CozeToastManager.showError(previewFailureMessageOrThrow(error, "加载更早消息失败"))
            }
        // The older-loading flag is cleared after success and after non-cancellation failures.
        setOlderMessagesLoading(olderMessagesLoading, false)
    }
}

/**
 * Share bottom sheet. Without share state it shows either a skeleton or the access error with
 * retry. Without an offered tab it shows a not-supported note. Otherwise it shows the tabs (only
 * when there are two) and the content of the active tab. The expiry picker is a separate sheet,
 * composed outside the main one when it is open and a config exists.
 */
@Composable
internal fun PreviewShareSheet(
    projectId: String,
    projectType: CodingProjectType?,
    shareInfo: CodingPreviewShareInfo?,
    loading: Boolean,
    errorText: String?,
    projectShareState: CodingProjectShareUiState? = null,
    projectShareAccessLoading: Boolean = false,
    projectShareAccessError: String? = null,
    onSelectTab: (CodingProjectShareTab) -> Unit = {},
    onRetryProjectShare: () -> Unit = {},
    onUpdateProjectShare: (CodingProjectShareUpdate) -> Unit = {},
    onRetry: () -> Unit,
    onCopyText: (String, CodingProjectShareTab) -> Unit,
    qrCodesSaving: Boolean,
    onSaveQrCodes: (List<String>) -> Unit,
    onDismiss: () -> Unit,
    onDeploy: () -> Unit
) {
    // An absent state gives an empty tab list, which makes activeTab null.
    val availableTabs = projectShareState?.availableTabs.orEmpty()
    // The stored tab is kept only while it is still offered; otherwise the first available tab is shown.
    val activeTab = projectShareState?.activeTab?.takeIf { it in availableTabs } ?: availableTabs.firstOrNull()
    // The picker flag is reset when the project changes.
    var expiryPickerVisible by remember(projectId) { mutableStateOf(false) }
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = SettingsCardBackground,
        minimumBottomPadding = CozeTokens.Spacing.s6
    ) {
        val spacing = CozeTokens.Spacing
        val typography = CozeTokens.Typography
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .padding(horizontal = spacing.s3),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "分享",
                    modifier = Modifier.align(Alignment.Center),
                    color = SettingsPrimaryText,
                    style = typography.lg18Medium
                )
                // The close target is an empty 40 dp circle that dismisses the sheet.
                Surface(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(40.dp)
                        .clickable(onClick = onDismiss),
                    shape = CircleShape,
                    color = SettingsSubtleBackground
                ) {}
            }
            Column(
                modifier = Modifier.padding(start = spacing.s4, end = spacing.s4, bottom = 36.dp),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
                horizontalAlignment = Alignment.Start
            ) {
                if (projectShareState == null) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        if (projectShareAccessLoading) {
                            PageLoadingSkeleton(
                                layout = PageLoadingSkeletonLayout.Detail,
                                modifier = Modifier.fillMaxSize(),
                                description = "分享能力加载中"
                            )
                        } else {
                            Text(
                                text = projectShareAccessError ?: "分享能力加载失败",
                                color = SettingsMutedText,
                                style = typography.sm14
                            )
                            Spacer(Modifier.height(spacing.s3))
                            CozeButton(
                                variant = ButtonVariant.Outline,
                                onClick = onRetryProjectShare
                            ) {
                                Text(text = "重试")
                            }
                        }
                    }
                } else if (activeTab == null) {
                    Text(
                        text = "当前项目暂不支持分享",
                        color = SettingsMutedText,
                        style = typography.sm14
                    )
                } else {
                    // A single available tab needs no selector; its content is shown directly.
                    if (availableTabs.size > 1) {
                        PreviewShareTabs(
                            tabs = availableTabs,
                            selected = activeTab,
                            onSelected = onSelectTab
                        )
                    }
                    when (activeTab) {
                        CodingProjectShareTab.Project -> {
                            if (projectShareState != null) {
                                PreviewProjectShareContent(
                                    projectId = projectId,
                                    state = projectShareState,
                                    onRetry = onRetryProjectShare,
                                    onUpdate = onUpdateProjectShare,
                                    onCopyLink = { url -> onCopyText(url, CodingProjectShareTab.Project) },
                                    onExpiryClick = { expiryPickerVisible = true }
                                )
                            }
                        }
                        CodingProjectShareTab.Artifact -> PreviewArtifactShareContent(
                            artifactType = projectType,
                            shareInfo = shareInfo,
                            isLoading = loading,
                            errorText = errorText,
                            onRetry = onRetry,
                            onCopyLink = { text -> onCopyText(text, CodingProjectShareTab.Artifact) },
                            isSavingQRCode = qrCodesSaving,
                            onSaveQRCodes = onSaveQrCodes,
                            onOpenDeployment = onDeploy
                        )
                    }
                }
            }
        }
    }
    // The picker needs a loaded config because its starting choice is the config's expiry.
    val shareConfig = projectShareState?.projectConfig
    if (expiryPickerVisible && shareConfig != null) {
        // Choosing closes the picker first and then sends an update that carries only the new
        // expiry.
        PreviewShareExpirySheet(
            expiry = shareConfig.expiry,
            onDismiss = { expiryPickerVisible = false },
            onSelect = { expiry ->
                expiryPickerVisible = false
                onUpdateProjectShare(CodingProjectShareUpdate(expiry = expiry))
            }
        )
    }
}

@Composable
internal fun PreviewLoadingArtworkToFit(
    modifier: Modifier = Modifier,
) {
    // The fixed-size artwork is centred in whatever size the modifier gives and clipped to it, so
    // a smaller slot crops its edges instead of scaling it.
    BoxWithConstraints(
        modifier = modifier.clipToBounds(),
        contentAlignment = Alignment.Center,
    ) {
        PreviewLoadingArtwork()
    }
}

internal fun shouldPollCodingProjectPreview(
    pageActive: Boolean,
    projectId: String,
): Boolean {
    // Polling needs an active page and a project id.
    return pageActive && projectId.isNotBlank()
}

internal fun shouldActivateCodingProjectPreviewRealtime(
    pageActive: Boolean,
    projectId: String,
    conversationId: String,
): Boolean {
    // Realtime needs everything polling needs, plus a conversation id.
    return pageActive && projectId.isNotBlank() && conversationId.isNotBlank()
}

internal fun shouldRenderCodingPreviewInput(
    projectId: String,
    projectType: CodingProjectType?,
): Boolean {
    // The input is shown only once the project type has loaded, because the input depends on it.
    return projectId.isNotBlank() && projectType != null
}

internal fun previewFailureMessageOrThrow(
    error: Throwable,
    fallback: String,
): String {
    // java.util.concurrent.CancellationException is the base type of coroutine cancellation on the
    // JVM, so this rethrow lets cancelled work stop instead of turning into an error message.
    error.throwIfPreviewLifecycleCancellation()
    // The error's own message wins; the fallback is used only when it is null.
    return error.message ?: fallback
}

private fun Throwable.throwIfPreviewLifecycleCancellation() {
    if (this is CancellationException) throw this
}

internal fun canShowCodingProjectShare(
    accessLoading: Boolean,
    access: CodingProjectShareAccess?,
): Boolean {
    // Share is offered only after access has loaded and offers at least one tab; a null access
    // hides it.
    return !accessLoading && access?.availableTabs?.isNotEmpty() == true
}

@Composable
private fun PreviewShareUrlText(
    text: String,
    color: Color,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // Plain text is ellipsized by the layout; URLs are shortened to the measured width instead.
    if (!text.isCodingPreviewShareUrl()) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )
        return
    }
    val textMeasurer = rememberTextMeasurer()
    BoxWithConstraints(modifier = modifier) {
        // The width available to the text in pixels; it is the measurement budget for the
        // shortened link.
        val maxWidthPx = constraints.maxWidth
        // The result is remembered per text, style, width and measurer, so measuring runs again
        // only when one of them changes.
        val displayText = remember(text, style, maxWidthPx, textMeasurer) {
            // Each candidate is measured as one unwrapped, clipped line, so the width compared is
            // the full single-line width.
            codingPreviewLinkDisplayText(text, maxWidthPx) { candidate ->
                textMeasurer.measure(
                    text = AnnotatedString(candidate),
                    style = style,
                    overflow = TextOverflow.Clip,
                    softWrap = false,
                    maxLines = 1,
                ).size.width
            }
        }
        Text(
            text = displayText,
            modifier = Modifier.fillMaxWidth(),
            color = color,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1,
            style = style,
        )
    }
}

internal fun resolveCodingScaleUpUpgradeDialogState(
    selectedSpec: PreviewScaleSpec,
    content: CodingScaleUpDialogContent?,
): CodingScaleUpUpgradeDialogState? {
    // A null content, or content without a target level, gives no dialog state.
    return content?.takeIf { it.targetLevel != null }?.let {
        CodingScaleUpUpgradeDialogState(
            selectedSpec = selectedSpec,
            content = it,
        )
    }
}

internal fun PreviewServerStatus.canShowPreviewFrame(
    previewUrl: String,
): Boolean {
    // Error counts as usable too. An Error status with a URL keeps showing the web frame, and the
    // error frame appears only when the URL is blank. Loading always hides the frame.
    val usableStatus = this == PreviewServerStatus.Ready || this == PreviewServerStatus.Error
    return usableStatus && previewUrl.isNotBlank()
}

internal fun codingPreviewInputEnabled(
    sending: Boolean,
    conversationId: String,
    muted: Boolean,
    readOnly: Boolean,
    running: Boolean,
): Boolean {
    // Sending is allowed only with no send in flight, a conversation, an unmuted and writable
    // project, and no reply running.
    return !sending &&
        conversationId.isNotBlank() &&
        !muted &&
        !readOnly &&
        !running
}

internal fun codingPreviewLinkDisplayText(
    text: String,
    availableWidthPx: Int,
    measureTextWidthPx: (String) -> Int,
): String {
    // Non-URL text is returned unchanged; only http and https links get shortened.
    if (!text.isCodingPreviewShareUrl()) return text
    // A width of 0 or less (not measured yet), or text that already fits, is returned unchanged.
    if (availableWidthPx <= 0 ||
        measureTextWidthPx(text) <= availableWidthPx
    ) {
        return text
    }

    val ellipsis = "..."
    // If even the ellipsis does not fit, nothing is shown.
    if (measureTextWidthPx(ellipsis) > availableWidthPx) return ""

    // Binary search for the longest prefix that still fits together with the ellipsis.
    var visibleCount = 0
    var hiddenCount = text.length
    // visibleCount always fits together with the ellipsis, while hiddenCount is the largest count
    // still possible. Rounding the midpoint up guarantees progress when the two differ by one.
    // Example: 10 px per character, a 30 px ellipsis and 100 px available; the steps try 5, 8, 6
    // and 7 and stop at 7 characters plus the ellipsis. This assumes width grows with prefix
    // length.
    while (visibleCount < hiddenCount) {
        val candidateCount = (visibleCount + hiddenCount + 1) / 2
        val candidate = text.substring(0, candidateCount) + ellipsis
        if (measureTextWidthPx(candidate) <= availableWidthPx) {
            visibleCount = candidateCount
        } else {
            hiddenCount = candidateCount - 1
        }
    }
    return text.substring(0, visibleCount) + ellipsis
}

/**
 * Only these two prefixes count as share URLs; other schemes stay plain text.
 */
private fun String.isCodingPreviewShareUrl(): Boolean {
    return startsWith("http://") || startsWith("https://")
}

/**
 * A composable getter, so the colour follows the current theme wherever it is read.
 */
@get:Composable
private val previewShareControlBackground: Color
    get() = CozeTheme.colorScheme.input

/**
 * Coding project preview screen. Every piece of screen state is created here and handed to the
 * helpers above; most of it is keyed on projectId so that switching projects starts fresh. Four
 * effects drive the data: conversation and message loading, project info with share access and
 * sandbox init, realtime activation, and the 3 s status poll. The layout is a header, a toolbar,
 * the scale tip and a preview area chosen by status, with the chat panel laid over its bottom.
 * Sheets and dialogs are composed after the root Box whenever their flags or values are set.
 */
@Composable
fun CodingProjectPreviewScreen(
    codingProjectRepository: CodingProjectRepository,
    codingChatRepository: CodingChatRepository,
    reportRepository: ReportRepository,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    markdownRenderer: CozeMarkdownRenderer,
    reportUiCapability: CodingProjectReportUiCapability,
    projectId: String,
    pageActive: Boolean,
    asrTokenProvider: suspend () -> String,
    asrHotWordsProvider: suspend () -> List<String>?,
    onBack: () -> Unit,
    onOpenCommitHistory: (projectId: String) -> Unit,
    onOpenDeploy: (projectId: String) -> Unit,
    onOpenExternalPage: (config: ExternalWebPageConfig) -> Boolean,
    onOpenUpgradeDialog: (request: UpgradeDialogRequest, from: String) -> Unit = { _, _ -> },
    codingSubscriptionReporter: CodingSubscriptionReporter = CodingSubscriptionReporter { },
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    scaleCpuCores: Double? = null,
    scaleUpDialogContent: (currentCpuCores: Double) -> CodingScaleUpDialogContent = { CodingScaleUpDialogContent() },
    draftStorage: DraftPersistenceStorage? = null,
    enableCustomModels: Boolean = false,
    enablePlanMode: Boolean = false,
    usageTipsState: StateFlow<UsageTipsState>? = null,
    onUsageTipsAction: (UsageTipsAction) -> Unit = {},
    onCreateSkill: () -> Unit = {},
    diagnosticLogger: (String) -> Unit = {},
    technicalReporter: CodingProjectTechnicalReporter = CodingProjectTechnicalReporter.None,
) {
    // Each external URL is wrapped into a page config and opened through onOpenExternalPage; its
    // Boolean result reports whether anything opened.
    val openExternalUrl: (String) -> Boolean = { url -> onOpenExternalPage(codingExternalLinkExternalPageConfig(url)) }
    val copyCodingText = rememberCopyCodingText()
    val saveCodingImage = rememberSaveCodingImage()
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets long-lived callbacks read the latest reporter without being
    // recreated.
    val productTrackingReporterState = rememberUpdatedState(productTrackingReporter)

    // activeRoute follows the page the user is on, including in-page navigation, and feeds the
    // toolbar and the external URL.
    val activeRoute = remember(projectId) { mutableStateOf("/") }
    // iframeRoute changes only on explicit route choice or a Ready reload. In-page navigation
    // therefore updates the toolbar without rebuilding the frame URL.
    val iframeRoute = remember(projectId) { mutableStateOf("/") }
    val status = remember(projectId) { mutableStateOf(PreviewServerStatus.Loading) }
    val statusError = remember(projectId) { mutableStateOf<String?>(null) }
    val previewServerUrl = remember(projectId) { mutableStateOf("") }
    // A counter bumped to ask the web preview to reopen, even when its URL has not changed.
    val previewWebReopenKey = remember(projectId) { mutableStateOf(0) }
    // Menu, sheet, chat, scale and channel flags are remembered without a key, so they survive a
    // change of projectId. The states keyed on projectId reset.
    val routeMenuExpanded = remember { mutableStateOf(false) }
    val headerMenuExpanded = remember { mutableStateOf(false) }
    val shareSheetOpen = remember { mutableStateOf(false) }
    val shareInfo = remember(projectId) { mutableStateOf<CodingPreviewShareInfo?>(null) }
    val shareInfoLoading = remember(projectId) { mutableStateOf(false) }
    val shareInfoError = remember(projectId) { mutableStateOf<String?>(null) }
    val projectShareState = remember(projectId) { mutableStateOf<CodingProjectShareUiState?>(null) }
    val projectShareAccessLoading = remember(projectId) { mutableStateOf(false) }
    val projectShareAccessError = remember(projectId) { mutableStateOf<String?>(null) }
    // One generation object per project sequences share loads and updates, so replies for an older
    // project or an older request are ignored.
    val projectShareRequestGeneration = remember(projectId) { CodingProjectShareRequestGeneration() }
    // Computed on every recomposition from the current access state.
    val canShowShare = canShowCodingProjectShare(projectShareAccessLoading.value, projectShareState.value?.access)
    val scaleSheetOpen = remember { mutableStateOf(false) }
    val scaleUpUpgradeDialog = remember { mutableStateOf<CodingScaleUpUpgradeDialogState?>(null) }
    val scaleUpRequired = remember { mutableStateOf(false) }
    val scaleSubmitting = remember { mutableStateOf(false) }
    val chatOpen = remember { mutableStateOf(false) }
    val chatExpanded = remember { mutableStateOf(false) }
    val inputLayout = remember(projectId) { mutableStateOf<LayoutChangePayload?>(null) }
    val previewInputBoundsInWindow = remember(projectId) { mutableStateOf<Rect?>(null) }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val dismissInput: () -> Unit = {
        focusManager.clearFocus()
        keyboardController?.hide()
    }
    val actionSheetMessage = remember(projectId) { mutableStateOf<CodingChatMessage?>(null) }
    val reportMessageId = remember(projectId) { mutableStateOf<String?>(null) }
    val miniProgramDialogOpen = remember { mutableStateOf(false) }
    val miniProgramQrSaving = remember { mutableStateOf(false) }
    // The last QR card key that was reported, so the same card is not reported twice.
    val reportedMiniProgramQrKey = remember(projectId) { mutableStateOf<String?>(null) }
    val shareImageSaving = remember { mutableStateOf(false) }
    val miniProgramChannel = remember { mutableStateOf(CodingMiniProgramPreviewChannel.Wechat) }
    val miniProgramPreview = remember(projectId) { mutableStateOf<CodingMiniProgramPreview?>(null) }
    val miniProgramPreviewLoading = remember(projectId) { mutableStateOf(false) }
    val activeConversation = remember(projectId) { mutableStateOf<CodingChatConversation?>(null) }
    val messagesLoading = remember(projectId) { mutableStateOf(false) }
    val olderMessagesLoading = remember(projectId) { mutableStateOf(false) }
    val messagesHasMore = remember(projectId) { mutableStateOf(false) }
    val messagesBeforeCursor = remember(projectId) { mutableStateOf<String?>(null) }
    val messageScrollToBottomKey = remember(projectId) { mutableStateOf(0) }
    val messagesError = remember(projectId) { mutableStateOf<String?>(null) }
    val sendingMessage = remember(projectId) { mutableStateOf(false) }
    val projectInfo = remember(projectId) { mutableStateOf<CodingProjectInfo?>(null) }
    val projectIsOwner = remember(projectId) { mutableStateOf(false) }
    // A snapshot list, so list updates made by the loaders and by realtime recompose the chat.
    val messages = remember(projectId) { mutableStateListOf<CodingChatMessage>() }
    val messageListState = rememberLazyListState()
    // Collected with lifecycle awareness, so realtime updates stop being collected while the
    // lifecycle is below started.
    val realtimeState = codingChatRepository.realtimeState.collectAsStateWithLifecycle()

    // An empty id stands for no conversation; every helper checks for blank before sending
    // anything.
    val activeConversationId = activeConversation.value?.id ?: ""
    // Realtime updates only apply when they belong to the conversation shown here.
    val realtimeMatchesConversation = realtimeState.value.projectId == projectId &&
        realtimeState.value.conversationId == activeConversationId
    // Live realtime running state wins when it belongs to this conversation; otherwise the
    // conversation's stored flag is used.
    val conversationRunning = if (realtimeMatchesConversation) {
        realtimeState.value.running
    } else {
        activeConversation.value?.running == true
    }
    // The key is "projectId:conversationId", or just the project id before a conversation loads,
    // and null when both are blank. Example: "p1" and "c9" give "p1:c9".
    val draftPersistenceKey = remember(projectId, activeConversationId) {
        listOf(projectId, if (!activeConversationId.isBlank()) activeConversationId else null)
            .filterNotNull()
            .joinToString(":")
            .takeIf { !it.isBlank() }
    }

    // Platform actions report errors as toasts; a null hot-word list becomes empty.
    val platformActions = inputPlatformActionsProvider.rememberActions(
        CozeToastManager::showError,
        asrTokenProvider,
        { asrHotWordsProvider().orEmpty() },
    )
    // The voice plugin is rebuilt when the conversation changes; its lambda returns the id
    // captured at that time.
    val voicePlugin = remember(platformActions.createVoicePlugin, activeConversationId) {
        platformActions.createVoicePlugin?.invoke { activeConversationId }
    }
    // Only the two data sources and the draft storage are keys; useSystemPhotoPicker is read when
    // the dependencies are rebuilt.
    val inputDependencies = remember(
        platformActions.albumDataSource,
        platformActions.filePickerDataSource,
        draftStorage,
    ) {
        InputAreaSceneDependencies(
            albumDataSource = platformActions.albumDataSource,
            useSystemPhotoPicker = platformActions.useSystemPhotoPicker,
            filePickerDataSource = platformActions.filePickerDataSource,
            draftStorage = draftStorage,
        )
    }

    // The route list starts with the root route until a route load succeeds.
    val routes = remember(projectId) { mutableStateOf(listOf("/")) }
    val projectType = projectInfo.value?.type
    // Stored routes are normalised again for the current type, because the type may load after the
    // routes.
    val previewRoutes = remember(routes.value, projectType) {
        normalizePreviewRoutesForProjectType(routes.value, projectType)
    }
    val activePreviewRoute = remember(activeRoute.value, projectType) {
        normalizePreviewRouteForProjectType(activeRoute.value, projectType)
    }
    val iframePreviewRoute = remember(iframeRoute.value, projectType) {
        normalizePreviewRouteForProjectType(iframeRoute.value, projectType)
    }
    // The frame URL combines the server URL with the frame route. The external URL uses the active
    // route instead, so opening in a browser follows in-page navigation.
    val iframePreviewUrl = remember(previewServerUrl.value, iframePreviewRoute, projectType) {
        buildPreviewUrlForProjectType(previewServerUrl.value, iframePreviewRoute, projectType)
    }
    val externalPreviewUrl = remember(previewServerUrl.value, activePreviewRoute, projectType) {
        buildExternalPreviewUrlForProjectType(previewServerUrl.value, activePreviewRoute, projectType)
    }
    // The app preview URL depends only on the server URL, not on the route.
    val appPreviewUrl = remember(previewServerUrl.value) { buildAppPreviewUrl(previewServerUrl.value) }
    val previewActionUrl = if (projectType == CodingProjectType.Mobile) appPreviewUrl else externalPreviewUrl
    // The same condition the toolbar uses to dim its open icon, logged below for diagnostics.
    val previewActionEnabled = status.value == PreviewServerStatus.Ready &&
        (projectType == CodingProjectType.MiniApp || !previewActionUrl.isBlank())
    // The name shown in reports falls back to a fixed label when it is blank.
    val reportProjectName = (projectInfo.value?.name ?: "").let { if (it.isBlank()) "Agent" else it }
    val density = LocalDensity.current
    val previewInputVisible = shouldRenderCodingPreviewInput(projectId, projectInfo.value?.type)
    val previewInputHeight = remember(projectId) { mutableStateOf(0) }
    // Keeps the preview clear of the collapsed input bar while the chat is closed.
    val previewBottomInset = previewInputHeight.value
        .takeIf { !chatOpen.value && previewInputVisible && it > 0 }
        ?.let { with(density) { it.toDp() }.coerceAtLeast(PREVIEW_CHAT_CLOSED_BACKGROUND_MIN_HEIGHT) }
        ?: PREVIEW_CHAT_CLOSED_BACKGROUND_MIN_HEIGHT.takeIf { !chatOpen.value && previewInputVisible }
        ?: 0.dp
    // While the chat is open the content-avoidance offset is added, so a layout shift such as the
    // keyboard opening changes the key and scrolls to the bottom again. Example: key 4 with offset
    // 310.7 gives 314.
    val chatScrollToBottomKey = if (chatOpen.value) {
        messageScrollToBottomKey.value + (inputLayout.value?.contentAvoidanceOffset?.toInt() ?: 0)
    } else {
        messageScrollToBottomKey.value
    }

    // Logs a state snapshot each time any key changes; only flags and the status are written,
    // never URLs.
    LaunchedEffect(
        projectId,
        pageActive,
        status.value,
        statusError.value,
        projectType,
        previewServerUrl.value,
        iframePreviewUrl,
        externalPreviewUrl,
        appPreviewUrl,
        activeRoute.value,
        previewActionEnabled,
    ) {
        diagnosticLogger(
            "phase=ui_state projectId=$projectId pageActive=$pageActive status=${status.value}" +
                " hasStatusError=${!statusError.value.isNullOrBlank()} projectType=$projectType" +
                " activeRoutePresent=${!activeRoute.value.isBlank()}" +
                " previewServerUrlPresent=${!previewServerUrl.value.isBlank()}" +
                " iframePreviewUrlPresent=${!iframePreviewUrl.isBlank()}" +
                " externalPreviewUrlPresent=${!externalPreviewUrl.isBlank()}" +
                " appPreviewUrlPresent=${!appPreviewUrl.isBlank()}" +
                " previewActionUrlPresent=${!previewActionUrl.isBlank()}" +
                " previewActionEnabled=$previewActionEnabled" +
                " canShowFrame=${status.value.canShowPreviewFrame(iframePreviewUrl)}",
        )
    }

    // Loads conversations once per project and repository, picks the pinned one or the first, and
    // then loads its newest messages. A failure stores the message as the chat error.
    LaunchedEffect(projectId, codingChatRepository) {
        if (projectId.isBlank()) return@LaunchedEffect
        codingChatRepository.listConversations(projectId)
            .onSuccess { conversations ->
                activeConversation.value = conversations.selectCodingPreviewConversation()
                val loadedConversationId = activeConversation.value?.id ?: ""
                if (!loadedConversationId.isBlank()) {
                    refreshMessages(
                        projectId,
                        scope,
                        messagesLoading,
                        messagesError,
                        messagesHasMore,
                        messagesBeforeCursor,
                        codingChatRepository,
                        messages,
                        messageScrollToBottomKey,
                        loadedConversationId,
                    )
                }
            }
            .onFailure { error ->
                messagesError.value = previewFailureMessageOrThrow(error, "\u4f1a\u8bdd\u52a0\u8f7d\u5931\u8d25")
            }
    }

    // Startup sequence per project: project info (null on failure), then the owner flag from the
    // profile, then share access, then sandbox init. initPreviewSandbox receives
    // activePreviewRoute and projectType as they were read in the composition that launched this
    // effect.
    LaunchedEffect(projectId, codingProjectRepository) {
        codingProjectRepository.getProjectInfo(projectId)
            .onSuccess { projectInfo.value = it }
            .onFailure { projectInfo.value = null }
        val profile = codingProjectRepository.getProjectProfile(projectId).getOrNull()
        // A missing profile counts as not owner.
        projectIsOwner.value = profile != null && profile.isOwner
        refreshProjectShareAccess(
            projectId,
            projectShareRequestGeneration,
            scope,
            projectShareAccessError,
            projectShareState,
            projectShareAccessLoading,
            codingProjectRepository,
            shareInfoError,
            shareInfoLoading,
            projectInfo,
            shareInfo,
        )
        initPreviewSandbox(
            projectId,
            scope,
            status,
            statusError,
            codingProjectRepository,
            diagnosticLogger,
            previewServerUrl,
            scaleUpRequired,
            activePreviewRoute,
            iframeRoute,
            previewWebReopenKey,
            projectType,
            routes,
        )
    }

    // Realtime is activated only for an active page with a conversation. Dispose always
    // deactivates, both when any key changes and when the screen leaves composition.
    DisposableEffect(projectId, activeConversationId, codingChatRepository, pageActive) {
        if (pageActive && !activeConversationId.isBlank()) {
            codingChatRepository.activateRealtime(projectId, activeConversationId)
        }
        onDispose {
            codingChatRepository.deactivateRealtime()
        }
    }

    // Realtime messages replace the list only when they match this conversation and are not empty;
    // an empty realtime list leaves the loaded messages in place.
    LaunchedEffect(realtimeMatchesConversation, realtimeState.value.messages) {
        if (realtimeMatchesConversation && realtimeState.value.messages.isNotEmpty()) {
            messages.clear()
            messages.addAll(realtimeState.value.messages)
            messageScrollToBottomKey.value = messageScrollToBottomKey.value + 1
        }
    }

    // Polls the preview server status while the page is active.
    LaunchedEffect(projectId, pageActive) {
        // An inactive page or a blank id starts no loop; a later change of either key restarts the
        // effect.
        if (!shouldPollCodingProjectPreview(pageActive, projectId)) return@LaunchedEffect
        while (true) {
            // The first poll comes 3 s after the effect starts. delay is also where the loop is
            // cancelled when a key changes or the screen goes away.
            delay(3000L)
            // Each poll runs to completion before the next delay, so polls never overlap. The
            // route and type are the values captured when the loop started.
            refreshPreviewStatusOnce(
                projectId,
                codingProjectRepository,
                status,
                statusError,
                scaleUpRequired,
                diagnosticLogger,
                activePreviewRoute,
                iframeRoute,
                previewWebReopenKey,
                scope,
                projectType,
                routes,
            )
        }
    }

    // The toast host is composed last inside the root, so toasts draw above the preview and the
    // chat.
    Box(modifier = Modifier.fillMaxSize().background(SettingsPageBackground)) {
        // An outside tap dismisses the input only while the keyboard is up, measured by the
        // reported keyboard height; the input's window bounds mark what counts as inside.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .cozeStatusBarsPadding()
                .dismissCodingInputOnOutsideTap(
                    (inputLayout.value?.keyboardHeight ?: 0f) > 0f,
                    previewInputBoundsInWindow.value,
                    dismissInput,
                ),
        ) {
            // Header callbacks by position: back, whether to show share, open the share sheet, the
            // menu flag and its setter, commit history, deploy.
            PreviewHeader(
                onBack,
                canShowShare,
                { shareSheetOpen.value = true },
                headerMenuExpanded.value,
                { headerMenuExpanded.value = it },
                { onOpenCommitHistory(projectId) },
                { onOpenDeploy(projectId) },
            )
            // Route choice sets both the active and the frame route, bumps the reopen key so the
            // frame reloads even for the same URL, and closes the menu.
            PreviewToolbar(
                activePreviewRoute,
                routeMenuExpanded.value,
                previewRoutes,
                externalPreviewUrl,
                appPreviewUrl,
                status.value,
                projectType,
                { routeMenuExpanded.value = it },
                { route ->
                    val normalizedRoute = normalizePreviewRouteForProjectType(route, projectType)
                    activeRoute.value = normalizedRoute
                    iframeRoute.value = normalizedRoute
                    previewWebReopenKey.value = previewWebReopenKey.value + 1
                    routeMenuExpanded.value = false
                },
                {
                    openCurrentProjectPreview(
                        appPreviewUrl,
                        externalPreviewUrl,
                        diagnosticLogger,
                        projectId,
                        productTrackingReporterState,
                        openExternalUrl,
                        projectInfo,
                        status,
                        previewServerUrl,
                        miniProgramDialogOpen,
                        scope,
                        miniProgramChannel,
                        miniProgramPreview,
                        miniProgramPreviewLoading,
                        codingProjectRepository,
                    )
                },
                {
                    // The refresh icon runs one check without a toast or forced reload, so a
                    // server that is already Ready does not reload the frame.
                    scope.launch {
                        refreshPreviewStatusOnce(
                            projectId,
                            codingProjectRepository,
                            status,
                            statusError,
                            scaleUpRequired,
                            diagnosticLogger,
                            activePreviewRoute,
                            iframeRoute,
                            previewWebReopenKey,
                            scope,
                            projectType,
                            routes,
                        )
                    }
                },
                {
                    // Restart gets the same state holders as polling, so its follow-up check can
                    // move the frame into Ready.
                    restartPreviewServer(
                        projectId,
                        scope,
                        status,
                        statusError,
                        technicalReporter,
                        codingProjectRepository,
                        scaleUpRequired,
                        diagnosticLogger,
                        activePreviewRoute,
                        iframeRoute,
                        previewWebReopenKey,
                        projectType,
                        routes,
                    )
                },
            )
            // The tip shows whenever the last sandbox status reached an alarm rate; tapping it
            // opens the scale sheet.
            PreviewScaleUpTip(scaleUpRequired.value, { scaleSheetOpen.value = true })
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(SettingsCardBackground),
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // Order matters: the frame wins whenever a usable status has a URL. After that
                    // Loading shows the artwork, Error without a URL shows the error frame with
                    // retry, and any other case shows the artwork.
                    when {
                        status.value.canShowPreviewFrame(iframePreviewUrl) -> {
                            // In-page navigation updates only activeRoute; the frame route and
                            // reopen key stay as they are.
                            PreviewReadyFrame(
                                projectId,
                                iframePreviewRoute,
                                previewServerUrl.value,
                                iframePreviewUrl,
                                previewWebReopenKey.value,
                                previewBottomInset,
                                diagnosticLogger,
                                { route -> activeRoute.value = normalizePreviewRouteForProjectType(route, projectType) },
                            )
                        }
                        status.value == PreviewServerStatus.Loading -> {
                            PreviewLoadingFrame(previewBottomInset)
                        }
                        status.value == PreviewServerStatus.Error -> {
                            PreviewErrorFrame(
                                statusError.value,
                                previewBottomInset,
                                {
                                    scope.launch {
                                        refreshPreviewStatusOnce(
                                            projectId,
                                            codingProjectRepository,
                                            status,
                                            statusError,
                                            scaleUpRequired,
                                            diagnosticLogger,
                                            activePreviewRoute,
                                            iframeRoute,
                                            previewWebReopenKey,
                                            scope,
                                            projectType,
                                            routes,
                                        )
                                    }
                                },
                            )
                        }
                        else -> {
                            PreviewLoadingFrame(previewBottomInset)
                        }
                    }
                    // The chat header title falls back to a fixed title when the project name is
                    // blank.
                    val chatProjectName = (projectInfo.value?.name ?: "").let {
                        if (it.isBlank()) "\u7f16\u7a0b\u9879\u76ee" else it
                    }
                    // Chat panel arguments by position. onClose toggles chatOpen, and the
                    // open-preview and deploy callbacks reuse the toolbar paths.
                    PreviewChatPanel(
                        chatOpen.value,
                        chatExpanded.value,
                        messages,
                        messageListState,
                        messagesLoading.value,
                        olderMessagesLoading.value,
                        messagesHasMore.value,
                        chatScrollToBottomKey,
                        messagesError.value.orEmpty(),
                        chatProjectName,
                        projectId,
                        codingChatRepository,
                        markdownRenderer,
                        {
                            loadOlderMessages(
                                projectId,
                                activeConversationId,
                                messageListState,
                                scope,
                                messagesBeforeCursor,
                                messagesLoading,
                                olderMessagesLoading,
                                messagesHasMore,
                                codingChatRepository,
                                messages,
                            )
                        },
                        { chatOpen.value = !chatOpen.value },
                        { chatExpanded.value = it },
                        { _ ->
                            openCurrentProjectPreview(
                                appPreviewUrl,
                                externalPreviewUrl,
                                diagnosticLogger,
                                projectId,
                                productTrackingReporterState,
                                openExternalUrl,
                                projectInfo,
                                status,
                                previewServerUrl,
                                miniProgramDialogOpen,
                                scope,
                                miniProgramChannel,
                                miniProgramPreview,
                                miniProgramPreviewLoading,
                                codingProjectRepository,
                            )
                        },
                        onOpenDeploy,
                        openExternalUrl,
                        copyCodingText,
                        { message -> actionSheetMessage.value = message },
                        Modifier
                            .align(Alignment.BottomCenter)
                            .zIndex(1f)
                            .onSizeChanged { size ->
                                if (!chatOpen.value) previewInputHeight.value = size.height
                            }
                            .then(if (chatOpen.value) Modifier.imePadding() else Modifier),
                    ) {
                        // Nothing is composed in the input slot until the project type is known.
                        if (previewInputVisible) {
                            val inputProjectType = projectInfo.value?.type
                            val spaceId = projectInfo.value?.spaceId ?: ""
                            val modelName = activeConversation.value?.settings?.modelName ?: ""
                            val isOwner = projectIsOwner.value
                            val conversationSettings =
                                activeConversation.value?.settings ?: CodingChatConversationSettings()
                            // Missing project info counts as muted, and missing access counts as
                            // read-only. The input therefore stays disabled until both have
                            // loaded.
                            val inputMuted = projectInfo.value?.isMuted != false
                            val readOnly = projectShareState.value?.access?.readOnly != false
                            val inputEnabled = codingPreviewInputEnabled(
                                sendingMessage.value,
                                activeConversationId,
                                inputMuted,
                                readOnly,
                                conversationRunning,
                            )
                            val inputCollapsed = !chatOpen.value
                            val inputBottomGap = if (chatOpen.value) {
                                PREVIEW_CHAT_OPEN_INPUT_BOTTOM_GAP
                            } else {
                                PREVIEW_CHAT_CLOSED_INPUT_BOTTOM_GAP
                            }
                            // Both branches record the input's window bounds for outside-tap
                            // dismissal; they differ only in their padding.
                            val inputModifier = if (chatOpen.value) {
                                Modifier
                                    .padding(bottom = CozeTokens.Spacing.s3)
                                    .onGloballyPositioned { coordinates ->
                                        previewInputBoundsInWindow.value = coordinates.boundsInWindow()
                                    }
                            } else {
                                Modifier
                                    .padding(top = PREVIEW_CHAT_CLOSED_INPUT_TOP_PADDING)
                                    .onGloballyPositioned { coordinates ->
                                        previewInputBoundsInWindow.value = coordinates.boundsInWindow()
                                    }
                            }
                            // The input's arguments are positional. It gets the conversation
                            // settings, the draft key, the enabled and running flags, and
                            // callbacks for send, stop, model and settings changes and layout
                            // reports.
                            CodingBuilderChatInput(
                                codingChatRepository,
                                codingProjectRepository,
                                projectId,
                                activeConversationId,
                                inputProjectType,
                                spaceId,
                                null,
                                modelName,
                                isOwner,
                                enableCustomModels,
                                enablePlanMode,
                                usageTipsState,
                                onUsageTipsAction,
                                conversationSettings,
                                onCreateSkill,
                                onOpenUpgradeDialog,
                                voicePlugin,
                                inputDependencies,
                                "\u8bf7\u8f93\u5165\u4f60\u7684\u95ee\u9898",
                                draftPersistenceKey,
                                draftStorage,
                                null,
                                false,
                                inputEnabled,
                                conversationRunning,
                                { text, attachments ->
                                    sendPreviewMessage(
                                        activeConversationId,
                                        scope,
                                        chatOpen,
                                        sendingMessage,
                                        codingChatRepository,
                                        projectId,
                                        activeConversation,
                                        productTrackingReporterState,
                                        projectInfo,
                                        messagesLoading,
                                        messagesError,
                                        messagesHasMore,
                                        messagesBeforeCursor,
                                        messages,
                                        messageScrollToBottomKey,
                                        text,
                                        attachments,
                                    )
                                },
                                {
                                    // Stop works only with a conversation. It reports the click,
                                    // cancels the reply and reloads the newest page; the cancel
                                    // result is not checked before reloading.
                                    if (!activeConversationId.isBlank()) {
                                        productTrackingReporterState.value.safeReport(
                                            codingQueryPageActionEvent(
                                                "click",
                                                "stop_generating_button",
                                                projectId,
                                                projectInfo.value?.type,
                                            ),
                                        )
                                        scope.launch {
                                            codingChatRepository.cancelMessage(projectId, activeConversationId)
                                            refreshMessages(
                                                projectId,
                                                scope,
                                                messagesLoading,
                                                messagesError,
                                                messagesHasMore,
                                                messagesBeforeCursor,
                                                codingChatRepository,
                                                messages,
                                                messageScrollToBottomKey,
                                                activeConversationId,
                                            )
                                        }
                                    }
                                },
                                { selectedModelName ->
                                    val conversation = activeConversation.value
                                    activeConversation.value = conversation?.copy(
                                        settings = conversation.settings.copy(modelName = selectedModelName),
                                    )
                                },
                                { settings ->
                                    activeConversation.value = activeConversation.value?.copy(settings = settings)
                                },
                                inputCollapsed,
                                false,
                                null,
                                inputBottomGap,
                                inputBottomGap,
                                { payload -> inputLayout.value = payload },
                                null,
                                null,
                                null,
                                codingSubscriptionReporter,
                                productTrackingReporter,
                                inputModifier,
                            )
                        }
                    }
                }
            }
        }
        CozeToastHost()
    }

    // Choosing report stores the message id and closes the sheet; the report dialog below then
    // opens for that id.
    val sheetMessage = actionSheetMessage.value
    if (sheetMessage != null) {
        CozeModalBottomSheet(
            { actionSheetMessage.value = null },
            minimumBottomPadding = CozeTokens.Spacing.s6,
        ) {
            PreviewMessageActionSheet(
                message = sheetMessage,
                onReport = {
                    reportMessageId.value = sheetMessage.id
                    actionSheetMessage.value = null
                },
            )
        }
    }

    val reportTargetMessageId = reportMessageId.value
    if (reportTargetMessageId != null) {
        // The dialog gets a copy of the current messages and preselects the reported one.
        CodingProjectReportDialog(
            projectId,
            codingChatRepository,
            reportRepository,
            reportUiCapability,
            markdownRenderer,
            messages.toList(),
            reportProjectName,
            selectedMessageIds = listOf(reportTargetMessageId),
            messagesLoading = messagesLoading.value,
            messagesError = messagesError.value,
            onDismiss = { reportMessageId.value = null },
        )
    }

    // Share sheet callbacks by position: tab choice, access retry, update, artifact retry, copy,
    // QR saving, dismiss and deploy.
    if (shareSheetOpen.value) {
        PreviewShareSheet(
            projectId,
            projectInfo.value?.type,
            shareInfo.value,
            shareInfoLoading.value,
            shareInfoError.value,
            projectShareState.value,
            projectShareAccessLoading.value,
            projectShareAccessError.value,
            { tab ->
                projectShareState.value = projectShareState.value?.selectTab(tab)
                // Choosing a tab loads artifact info only the first time, while none has been
                // loaded yet.
                if (shareInfo.value == null) {
                    refreshShareInfo(
                        projectId,
                        scope,
                        shareInfoError,
                        shareInfoLoading,
                        codingProjectRepository,
                        projectInfo,
                        shareInfo,
                    )
                }
            },
            {
                refreshProjectShareAccess(
                    projectId,
                    projectShareRequestGeneration,
                    scope,
                    projectShareAccessError,
                    projectShareState,
                    projectShareAccessLoading,
                    codingProjectRepository,
                    shareInfoError,
                    shareInfoLoading,
                    projectInfo,
                    shareInfo,
                )
            },
            { update ->
                updateProjectShare(
                    projectShareRequestGeneration,
                    scope,
                    projectShareState,
                    codingProjectRepository,
                    projectId,
                    update,
                )
            },
            {
                refreshShareInfo(
                    projectId,
                    scope,
                    shareInfoError,
                    shareInfoLoading,
                    codingProjectRepository,
                    projectInfo,
                    shareInfo,
                )
            },
            { url, _ -> copyCodingText(url) },
            shareImageSaving.value,
            { images ->
                scope.launch {
                    // Images are saved one after another; the flag is cleared in finally, so a
                    // failure or cancellation still unlocks the button.
                    shareImageSaving.value = true
                    try {
                        images.forEach { saveCodingImage(it) }
                    } finally {
                        shareImageSaving.value = false
                    }
                }
            },
            { shareSheetOpen.value = false },
            {
                // The sheet is closed before deployment opens, so returning does not bring it
                // back.
                shareSheetOpen.value = false
                onOpenDeploy(projectId)
            },
        )
    }

    if (scaleSheetOpen.value) {
        // Dismissal is ignored while a scale request is running.
        PreviewScaleSheet(
            scaleSubmitting.value,
            { if (!scaleSubmitting.value) scaleSheetOpen.value = false },
            { spec ->
                // scaleCpuCores holds the current maximum in milli-CPU, as the route passes it, and
                // the dialog content is asked for the requested milli-CPU.
                val currentCpuCores = scaleCpuCores
                val requestedCpuMilli = previewScaleSpecCpuMilli(spec.cpuCores)
                // A spec above the current maximum, or any spec while the maximum is unknown, swaps
                // the sheet for the upgrade dialog; any other spec is saved.
                if (shouldOpenCodingScaleUpUpgradeDialog(currentCpuCores, requestedCpuMilli)) {
                    // The sheet is swapped for the upgrade dialog, whose content is built for the
                    // requested milli-CPU.
                    scaleSheetOpen.value = false
                    scaleUpUpgradeDialog.value = CodingScaleUpUpgradeDialogState(
                        spec,
                        scaleUpDialogContent(requestedCpuMilli),
                    )
                } else {
                    // The submitting flag locks the sheet until the request ends. Success closes
                    // the sheet, and failure keeps it open with a toast.
                    scaleSubmitting.value = true
                    scope.launch {
                        runCodingProjectOperationWithDiagnostics(
                            CodingProjectTechnicalOperation.ScalePreviewSandbox,
                            technicalReporter,
                            ScalePreviewSandboxAction(codingProjectRepository, projectId, spec),
                        )
                            .onSuccess { scaleSheetOpen.value = false }
                            .onFailure { CozeToastManager.showError(previewFailureMessageOrThrow(it, "沙箱扩容失败")) }
                        // Reached after success and after non-cancellation failures; cancellation
                        // is rethrown inside the failure handler before this line.
                        scaleSubmitting.value = false
                    }
                }
            },
        )
    }

    val upgradeDialog = scaleUpUpgradeDialog.value
    if (upgradeDialog != null) {
        val selectedSpec = upgradeDialog.selectedSpec
        val content = upgradeDialog.content
        val selectedCpuMilli = previewScaleSpecCpuMilli(selectedSpec.cpuCores)
        // Confirming closes the dialog and forwards the upgrade request, tagged with the
        // preview_scale_up source.
        CodingScaleUpUpgradeDialog(
            selectedSpec,
            content,
            { scaleUpUpgradeDialog.value = null },
            {
                scaleUpUpgradeDialog.value = null
                onOpenUpgradeDialog(
                    codingScaleUpUpgradeRequest(selectedSpec.label, selectedCpuMilli, scaleCpuCores, content.targetLevel),
                    "preview_scale_up",
                )
            },
        )
    }

    if (miniProgramDialogOpen.value) {
        // Dialog callbacks by position: channel change reloads the preview for that channel, copy
        // closes on success, then save, then dismiss.
        MiniProgramPreviewDialog(
            miniProgramChannel.value,
            miniProgramPreview.value,
            miniProgramPreviewLoading.value,
            { channel ->
                refreshMiniProgramPreview(
                    projectId,
                    scope,
                    miniProgramChannel,
                    miniProgramPreview,
                    miniProgramPreviewLoading,
                    codingProjectRepository,
                    channel,
                )
            },
            { copyShareLink(copyCodingText, projectId, miniProgramDialogOpen) },
            miniProgramQrSaving.value,
            {
                val qrCode = miniProgramPreview.value?.qrCodeBase64
                // Saving requires non-blank QR data and no save already running, so a double tap
                // starts only one save.
                if (qrCode != null && !qrCode.isBlank() && !miniProgramQrSaving.value) {
                    scope.launch {
                        miniProgramQrSaving.value = true
                        try {
                            saveCodingImage(qrCode)
                        } finally {
                            miniProgramQrSaving.value = false
                        }
                    }
                }
            },
            { if (!miniProgramQrSaving.value) miniProgramDialogOpen.value = false },
        )
    }

    // The share id is the preview's app id, or the channel's connector id when there is none.
    var miniProgramQrShareId = miniProgramPreview.value?.appId ?: ""
    if (miniProgramQrShareId.isBlank()) {
        miniProgramQrShareId = miniProgramChannel.value.connectorId
    }
    val currentMiniProgramPreview = miniProgramPreview.value
    // The same visibility rules as the dialog's hasQrCode, plus the dialog being open.
    val miniProgramQrVisible = miniProgramDialogOpen.value &&
        currentMiniProgramPreview?.status == CodingMiniProgramPreviewStatus.Authorized &&
        !currentMiniProgramPreview.qrCodeBase64.isNullOrBlank() &&
        currentMiniProgramPreview.previewError.isNullOrBlank()
    // Reports each shown QR card once per channel and share id.
    LaunchedEffect(miniProgramQrVisible, miniProgramChannel.value, miniProgramQrShareId) {
        // Example key: the channel name, a colon and the share id. A new channel or share id gives
        // a new key and one more report.
        val qrKey = miniProgramChannel.value.name + ":" + miniProgramQrShareId
        if (miniProgramQrVisible && reportedMiniProgramQrKey.value != qrKey) {
            reportedMiniProgramQrKey.value = qrKey
            productTrackingReporterState.value.safeReport(
                codingWorkSpaceActionEvent(
                    "show",
                    "qrcode_card",
                    projectId,
                    projectInfo.value?.type,
                    properties = mapOf("share_id" to miniProgramQrShareId),
                ),
            )
        }
        // Closing the dialog clears the key, so reopening it reports the card again.
        if (!miniProgramDialogOpen.value) {
            reportedMiniProgramQrKey.value = null
        }
    }
}

// Full-size error state for the preview with a retry button; the message argument is not shown.
@Composable
internal fun PreviewErrorFrame(
    message: String?,
    bottomPadding: Dp = 0.dp,
    onRetry: () -> Unit = {},
) {
    // bottomPadding keeps the centred content above the collapsed chat input, as in the loading
    // frame.
    Column(
        modifier = Modifier.fillMaxSize().padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 40 dp tile with 10 dp padding around a 20 dp warning icon.
        Surface(
            modifier = Modifier.size(40.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = SettingsPrimaryText,
        ) {
            Icon(
                modifier = Modifier.padding(10.dp).size(20.dp),
                imageVector = Icons.Outlined.Warning,
                contentDescription = null,
            )
        }
        Spacer(Modifier.height(CozeTokens.Spacing.s3))
        Text(
            text = "无法显示预览",
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s1))
        Text(
            text = "请检查网络后重试",
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s6),
            color = SettingsMutedText,
            textAlign = TextAlign.Center,
            style = CozeTokens.Typography.sm14,
        )
        Spacer(Modifier.height(CozeTokens.Spacing.s6))
        // The button calls onRetry; the screen passes a one-off status check.
        CozeButton(
            modifier = Modifier.width(133.dp),
            size = ButtonSize.Default,
            onClick = onRetry,
        ) {
            Icon(
                imageVector = Icons.Outlined.Refresh,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Text(text = "重新加载")
        }
    }
}

// Shows the mini program QR codes side by side, or a status row while none are available.
@Composable
internal fun PreviewMiniProgramShareContent(
    qrCodes: List<CodingPreviewMiniProgramShareQRCode>,
    loading: Boolean,
) {
    // With no QR codes there is only a status row, whose text depends on whether loading is still
    // running.
    if (qrCodes.isEmpty()) {
        PreviewShareLinkRow(
            text = if (loading) "正在获取二维码..." else "暂无可分享二维码",
        )
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = SettingsSubtleBackground,
                shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            )
            .padding(CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Each QR code gets an equal share of the row width, with its title on one line below the
        // image.
        qrCodes.forEach { qrCode ->
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                MiniProgramShareQrCode(qrCode.imageUrl)
                Text(
                    text = qrCode.title,
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.xs12,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Returns the state's current value; read during composition, it subscribes the caller to later
 * changes.
 */
private fun readPreviewRect(state: MutableState<Rect>): Rect = state.value

private fun readPreviewChatMessage(state: MutableState<CodingChatMessage?>): CodingChatMessage? = state.value

private fun readPreviewTitle(state: MutableState<String>): String = state.value

private fun readPreviewFlagFirst(state: MutableState<Boolean>): Boolean = state.value

private fun readPreviewFlagSecond(state: MutableState<Boolean>): Boolean = state.value

private fun readPreviewUrl(state: MutableState<String?>): String? = state.value

private fun readPreviewLoadingArtworkAlpha(state: State<Float>): Float = state.value

private fun readPreviewReadyFrameUrl(state: MutableState<String?>): String? = state.value

private fun readPreviewScaleSpec(state: MutableState<PreviewScaleSpec?>): PreviewScaleSpec? = state.value

private fun readPreviewShareExpiry(state: MutableState<CodingProjectShareExpiry?>): CodingProjectShareExpiry? = state.value

private fun readPreviewShareFlag(state: MutableState<Boolean>): Boolean = state.value

@Composable
internal fun MiniProgramLoadingQrCode() {
    // Placeholder card with the same 176 dp size and 12 dp corners as MiniProgramQrCode, so
    // swapping the two does not shift the layout.
    Surface(
        modifier = Modifier.size(176.dp),
        shape = RoundedCornerShape(12.dp),
        color = SettingsCardBackground,
        border = BorderStroke(8.dp, SettingsBorderColor),
    ) {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize(),
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_coding_project_qrcode),
                contentDescription = "QRCode",
                modifier = Modifier.size(160.dp),
            )
        }
    }
}

/**
 * Sends a chat message from the preview input. Empty prompts and a missing conversation are
 * rejected with a toast. Otherwise sendTriggered and sendingMessage are set and the prompt is sent
 * with the conversation's mode (Agent by default); success reports the query and reloads the
 * newest messages, and failure shows a toast.
 */
internal fun sendPreviewMessage(
    activeConversationId: String,
    scope: CoroutineScope,
    sendTriggered: MutableState<Boolean>,
    sendingMessage: MutableState<Boolean>,
    codingChatRepository: CodingChatRepository,
    projectId: String,
    activeConversation: MutableState<CodingChatConversation?>,
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectInfo: MutableState<CodingProjectInfo?>,
    messagesLoading: MutableState<Boolean>,
    messagesError: MutableState<String?>,
    messagesHasMore: MutableState<Boolean>,
    messagesBeforeCursor: MutableState<String?>,
    messages: SnapshotStateList<CodingChatMessage>,
    messageScrollToBottomKey: MutableState<Int>,
    promptBlocks: List<ChatInputPromptBlock>,
    fromVoice: Boolean
) {
    // Empty input means nothing converted into blocks; nothing is sent.
    val prompt = promptBlocks.toCodingChatPromptBlocks()
    if (prompt.isEmpty()) {
        CozeToastManager.showText("请输入内容")
        return
    }
    if (activeConversationId.isBlank()) {
        CozeToastManager.showText("会话加载中，请稍后重试")
        return
    }
    // sendTriggered is set here and not reset by this function; resetSendTriggered clears it.
    sendTriggered.value = true
    sendingMessage.value = true
    scope.launch {
        codingChatRepository.sendPromptMessage(
            projectId,
            activeConversationId,
            prompt,
            activeConversation.value?.settings?.mode ?: CodingProjectMode.Agent
        ).onSuccess {
            safeReport(
                productTrackingReporterState.value,
                codingQuerySubmitEvent(projectId, projectInfo.value?.type, fromVoice)
            )
            refreshMessages(
                projectId,
                scope,
                messagesLoading,
                messagesError,
                messagesHasMore,
                messagesBeforeCursor,
                codingChatRepository,
                messages,
                messageScrollToBottomKey,
                activeConversationId
            )
        }.onFailure {
            CozeToastManager.showError(previewFailureMessageOrThrow(it, "消息发送失败"))
        }
        // The sending flag is cleared after both outcomes; cancellation is rethrown in the failure
        // handler and skips this line.
        sendingMessage.value = false
    }
}

private fun onShareEntryClick(
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    projectInfo: MutableState<CodingProjectInfo?>,
    shareSheetVisible: MutableState<Boolean>,
    generation: CodingProjectShareRequestGeneration,
    scope: CoroutineScope,
    projectShareState: MutableState<CodingProjectShareUiState?>,
    codingProjectRepository: CodingProjectRepository
) {
    // The click is reported before the sheet opens.
    safeReport(
        productTrackingReporterState.value,
        codingWorkSpaceActionEvent("click", "share_entry", projectId, projectInfo.value?.type)
    )
    shareSheetVisible.value = true
    // The settings refresh does nothing unless access has loaded with the Project tab and no
    // update is pending.
    refreshProjectShareSettings(generation, scope, projectShareState, codingProjectRepository, projectId)
}

private fun setProjectInfoSheetVisible(projectInfoSheetVisible: MutableState<Boolean>, visible: Boolean) {
    projectInfoSheetVisible.value = visible
}

private fun invokeTextCallback(callback: (String) -> Unit, text: String) {
    callback(text)
}

private fun invokeUrlCallback(callback: (String) -> Unit, url: String) {
    callback(url)
}

private fun setPreviewConsoleVisible(previewConsoleVisible: MutableState<Boolean>, visible: Boolean) {
    previewConsoleVisible.value = visible
}

// Applies the route, bumps the preview version to reload and closes the console.
private fun applyPreviewRoute(
    projectType: CodingProjectType,
    previewRoute: MutableState<String>,
    appliedPreviewRoute: MutableState<String>,
    previewVersion: MutableState<Int>,
    previewConsoleVisible: MutableState<Boolean>,
    route: String
) {
    // Both routes get the normalised route, so the preview and the toolbar agree, and the version
    // bump forces a reload even for the same route.
    val normalizedRoute = normalizePreviewRouteForProjectType(route, projectType)
    previewRoute.value = normalizedRoute
    appliedPreviewRoute.value = normalizedRoute
    previewVersion.value = previewVersion.value + 1
    previewConsoleVisible.value = false
}

private fun showProjectMenu(projectMenuVisible: MutableState<Boolean>) {
    projectMenuVisible.value = true
}

private fun updatePreviewRoute(projectType: CodingProjectType, previewRoute: MutableState<String>, route: String) {
    // Updates only the displayed route; the applied route and the version stay as they are.
    previewRoute.value = normalizePreviewRouteForProjectType(route, projectType)
}

private fun resetSendTriggered(sendTriggered: MutableState<Boolean>) {
    sendTriggered.value = false
}

private fun setInputFocused(inputFocused: MutableState<Boolean>, focused: Boolean) {
    inputFocused.value = focused
}

private fun selectMessage(selectedMessage: MutableState<CodingChatMessage?>, message: CodingChatMessage) {
    selectedMessage.value = message
}

// Remembers the input area height only while no message send is in flight.
private fun onInputAreaSizeChanged(
    sendTriggered: MutableState<Boolean>,
    inputAreaHeight: MutableState<Int>,
    size: IntSize
) {
    if (!sendTriggered.value) {
        inputAreaHeight.value = size.height
    }
}

private fun clearSelectedMessage(selectedMessage: MutableState<CodingChatMessage?>) {
    selectedMessage.value = null
}

private fun <T> clearPendingDialog(pendingDialog: MutableState<T?>) {
    pendingDialog.value = null
}

private fun copyShareLink(
    productTrackingReporterState: State<CodingProductTrackingReporter>,
    projectId: String,
    technicalReporter: CodingProjectTechnicalReporter,
    projectInfo: MutableState<CodingProjectInfo?>,
    copyText: (String) -> Boolean,
    artifactShareInfo: MutableState<CodingPreviewShareInfo?>,
    text: String,
    tab: CodingProjectShareTab
) {
    // The tab picks which copy operation the diagnostics record.
    val operation = if (tab == CodingProjectShareTab.Project) {
        CodingProjectTechnicalOperation.CopyProjectShareUrl
    } else {
        CodingProjectTechnicalOperation.CopyArtifactShareUrl
    }
    // The artifact copy click is reported with the URL before the copy is attempted.
    if (tab == CodingProjectShareTab.Artifact) {
        safeReport(
            productTrackingReporterState.value,
            codingWorkSpaceActionEvent(
                "click",
                "copy_share_link_button",
                projectId,
                projectInfo.value?.type,
                "复制链接",
                properties = mapOf("share_url" to text)
            )
        )
    }
    // The copy runs inside copyCodingTextWithDiagnostics, which receives the operation and the
    // reporter; its Boolean decides the toast.
    if (copyCodingTextWithDiagnostics(operation, technicalReporter) { copyText(text) }) {
        if (tab == CodingProjectShareTab.Artifact) {
            // The deploy id serves as the share id; when it is blank the project id is used.
            val shareId = artifactShareInfo.value?.deployId ?: ""
            safeReport(
                productTrackingReporterState.value,
                codingWorkSpaceActionEvent(
                    "share_success",
                    "share_popup",
                    projectId,
                    projectInfo.value?.type,
                    "链接已复制",
                    properties = mapOf(
                        "share_id" to (if (shareId.isBlank()) projectId else shareId),
                        "share_url" to text
                    )
                )
            )
        }
        CozeToastManager.showSuccess("复制成功")
    } else {
        CozeToastManager.showError("复制失败，请重试")
    }
}

private fun dismissDialog(state: MutableState<Boolean>) {
    state.value = false
}

private fun confirmDialog(function: (String) -> Unit, s: String, state: MutableState<Boolean>) {
    // The flag is cleared before the callback runs, so the dialog is gone before the callback
    // acts.
    state.value = false
    function(s)
}

private fun dismissScaleSheet(state: MutableState<Boolean>, state1: MutableState<Boolean>) {
    // The sheet stays open while a save is in progress.
    if (!state.value) {
        state1.value = false
    }
}

private fun dismissScaleUpUpgradeDialog(state: MutableState<CodingScaleUpUpgradeDialogState?>) {
    state.value = null
}

private fun confirmScaleUpUpgrade(
    function: (Any, String) -> Unit,
    spec: PreviewScaleSpec,
    d: Double,
    d1: Double?,
    content: CodingScaleUpDialogContent,
    state: MutableState<CodingScaleUpUpgradeDialogState?>,
) {
    // The dialog state is cleared before the request goes out; the source argument passed to
    // function is empty.
    state.value = null
    function(codingScaleUpUpgradeRequest(spec.label, d, d1, content.targetLevel), "")
}

/**
 * The mini program dialog closes only when the copy succeeds; on failure it stays open so the user
 * can retry.
 */
private fun copyShareLink(function: (String) -> Boolean, s: String, state: MutableState<Boolean>) {
    if (function("https://code.preview.example/p/$s")) {
        CozeToastManager.showText("链接已复制")
        state.value = false
    } else {
        CozeToastManager.showText("复制失败，请重试")
    }
}

private fun dismissShareSheet(state: MutableState<Boolean>, state1: MutableState<Boolean>) {
    // The same guard as dismissScaleSheet: the second flag is cleared only while the first is
    // false.
    if (!state.value) {
        state1.value = false
    }
}

@Composable
private fun PreviewScaleSheet(saving: Boolean, onDismiss: () -> Unit, onSave: (PreviewScaleSpec) -> Unit) {
    // The selection starts at the first option each time the sheet enters composition.
    var selectedSpec by remember { mutableStateOf(PreviewScaleSpec.options.first()) }
    CozeModalBottomSheet(onDismissRequest = onDismiss, minimumBottomPadding = CozeTokens.Spacing.s6) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Text(
                text = "开发态沙箱容量",
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
            // Options stay visible but cannot be changed while saving.
            PreviewScaleSpec.options.forEach { spec ->
                val selected = spec == selectedSpec
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !saving) { selectedSpec = spec },
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = if (selected) SettingsPrimaryText else SettingsCardBackground,
                    border = BorderStroke(1.dp, SettingsBorderColor)
                ) {
                    PreviewScaleSpecItem(spec = spec, selected = selected)
                }
            }
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !saving,
                onClick = { onSave(selectedSpec) }
            ) {
                PreviewScaleSheetSaveLabel(saving)
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

// One capacity option of the scale sheet: its label in the colour that stands on its background.
@Composable
private fun PreviewScaleSpecItem(spec: PreviewScaleSpec, selected: Boolean) {
    // The selected option is drawn with inverted colours on its dark surface.
    Text(
        text = spec.label,
        modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        color = if (selected) SettingsCardBackground else SettingsPrimaryText,
        style = CozeTokens.Typography.sm14,
    )
}

// The scale sheet's save label; a spinner takes its place while saving.
@Composable
private fun PreviewScaleSheetSaveLabel(saving: Boolean) {
    // The spinner replaces the label while saving, so the button keeps its place in the sheet.
    if (saving) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
    } else {
        Text(text = "保存", maxLines = 1)
    }
}

// The preview screen's share-expiry bottom sheet, which lets the user pick how long a shared
// project stays accessible and confirm the choice.
@Composable
internal fun PreviewShareExpirySheet(
    expiry: CodingProjectShareExpiry?,
    onDismiss: () -> Unit,
    onSelect: (CodingProjectShareExpiry) -> Unit,
) {
    // The draft is reset whenever the expiry passed in changes, so reopening shows the stored
    // value.
    var draft by remember(expiry) { mutableStateOf(expiry) }
    CozeModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = SettingsCardBackground,
        minimumBottomPadding = CozeTokens.Spacing.s6,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            Text("公开访问有效期", color = SettingsPrimaryText, style = CozeTokens.Typography.lg18Medium)
            // Every expiry option is listed; a tap only changes the draft, nothing is sent until
            // confirm.
            CodingProjectShareExpiry.entries.forEach { option ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable { draft = option },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(option.label, color = SettingsPrimaryText, style = CozeTokens.Typography.base16, modifier = Modifier.weight(1f))
                    if (option == draft) {
                        Icon(CozeIcons.check, contentDescription = "已选择", tint = SettingsPrimaryText, modifier = Modifier.size(20.dp))
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2), verticalAlignment = Alignment.Top) {
                CozeButton(onClick = onDismiss, variant = ButtonVariant.Outline, modifier = Modifier.weight(1f)) {
                    Text("取消")
                }
                // Confirm is enabled only when a draft exists and sends it through onSelect;
                // cancel and dismiss send nothing.
                CozeButton(onClick = { draft?.let(onSelect) }, enabled = draft != null, modifier = Modifier.weight(1f)) {
                    Text("确定")
                }
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}

/**
 * The primary share button background is the settings action colour, read in composition.
 */
private val PreviewSharePrimaryBackground: Color
    @Composable get() = SettingsActionBackground

// State readers and writers that the preview actions call with the screen's states.
private fun <T> setPreviewServerStatus(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setStatus(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setStatusError(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setPreviewServerUrl(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMiniProgramChannel(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMiniProgramPreview(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMiniProgramPreviewLoading(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShareInfo(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShareInfoError(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setShareInfoLoading(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMessagesLoading(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMessagesError(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMessagesHasMore(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMessagesBeforeCursor(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setMessageScrollToBottomKey(state: MutableState<T>, value: T) { state.value = value }
private fun <T> setOlderMessagesLoading(state: MutableState<T>, value: T) { state.value = value }
/**
 * Read-only counterparts of the setters above; each returns the state's current value.
 */
private fun <T> getPreviewServerStatus(state: State<T>): T = state.value
private fun <T> getProjectInfo(state: State<T>): T = state.value
private fun <T> previewUrl(state: State<T>): T = state.value
private fun <T> previewServerUrl(state: State<T>): T = state.value
private fun <T> miniProgramChannel(state: State<T>): T = state.value
private fun <T> statusError(state: State<T>): T = state.value
private fun <T> messageScrollToBottomKey(state: State<T>): T = state.value
private fun <T> messagesBeforeCursor(state: State<T>): T = state.value
private fun <T> isMessagesLoading(state: State<T>): T = state.value
private fun <T> isOlderMessagesLoading(state: State<T>): T = state.value
private fun <T> messagesHasMore(state: State<T>): T = state.value

// Scale-up is asked for once the sandbox's CPU or memory use reaches the alarm rate the server
// reports; a missing rate counts as below the alarm.
private fun applyPreviewSandboxStatus(
    scaleUpRequired: MutableState<Boolean>,
    status: com.elroren.domain.coding.CodingPreviewSandboxStatus,
) {
    // Example: CPU usage 0.85 against an alarm of 0.8 reaches the threshold, and a missing memory
    // rate does not, so scaleUpRequired becomes true.
    fun reached(usage: Double?, alarm: Double?) = usage != null && alarm != null && usage >= alarm
    scaleUpRequired.value = reached(status.cpuUsageRate, status.cpuAlarmRate) ||
        reached(status.memoryUsageRate, status.memoryAlarmRate)
}
