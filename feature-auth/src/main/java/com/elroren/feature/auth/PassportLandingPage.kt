/*
 * Builds the passport login landing screen: a looping feature carousel and a two-line headline
 * fill the upper area, and a block of login actions sits at the bottom, fading and sliding in once
 * after first composition. The carousel drives two Animatable values from one coroutine loop, and
 * derives each row's feature, offset, text alpha and icon alpha from them and a pointer. Login
 * buttons only forward their callbacks, with one exception: the account-upgrade entry opens a
 * dialog held in local state, and only that dialog's login link reaches onAccountUpgradeLogin.
 * Both upgrade pieces render nothing when the config is null.
 */
package com.elroren.feature.auth

import com.elroren.ui.icons.CozeIcons
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Height of the clipped carousel window in rows: 6 × 54dp gives 324dp.
 */
private const val ScrollingCarouselVisibleCount = 6
/**
 * Slot of the highlighted row; the row composed at this slot shows features[pointer].
 */
private const val ScrollingCarouselActiveIndex = 2
/**
 * Delay before the first step; it equals one loop cycle of 500ms scroll plus the 700ms pause.
 */
private const val ScrollingCarouselIntervalMillis = 1_200L
private const val ScrollingCarouselTransitionMillis = 500
private const val ScrollingCarouselIconTransitionMillis = 200

private val ScrollingCarouselItemHeight = 54.dp

internal val ScrollingCarouselEasing = CubicBezierEasing(0.25f, 0.10f, 0.25f, 1f)

@Composable
fun PassportLandingPage(
    agreed: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    loading: Boolean,
    showDouyinLogin: Boolean,
    showLarkLogin: Boolean,
    onPhoneLogin: () -> Unit,
    onDouyinLogin: () -> Unit,
    onLarkLogin: () -> Unit,
    onShowMoreOptions: () -> Unit,
    accountUpgradeConfig: AccountUpgradeConfig?,
    onAccountUpgradeLogin: () -> Unit,
) {
    // Starts false so the first frame draws the actions at their start values; the effect below
    // flips it once, and that change triggers the entrance animation.
    var showButtons by remember { mutableStateOf(false) }
    var showUpgradeDialog by remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        showButtons = true
    }

    // Both animations run 600ms from the same flag: alpha goes 0 to 1, and a downward offset of 18
    // pixels (graphicsLayer units) goes back to 0.
    val actionsAlpha by animateFloatAsState(
        targetValue = if (showButtons) 1f else 0f,
        animationSpec = tween(durationMillis = 600),
        label = "passportLandingActionsAlpha",
    )
    val actionsOffsetY by animateFloatAsState(
        targetValue = if (showButtons) 0f else 18f,
        animationSpec = tween(durationMillis = 600),
        label = "passportLandingActionsTranslationY",
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(loginBgColor),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(loginBgColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Takes all height the actions leave; inside it, the carousel box takes whatever the
            // headline leaves and centers the carousel in that space.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .cozeStatusBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center,
                ) {
                    ScrollingFeatureCarousel(
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                PassportLandingSerifText(
                    text = "新一代 AI 团队，\n从扣子开始",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = loginHorizontalPadding)
                        .padding(bottom = 42.dp),
                    color = loginText1,
                    fontSize = 36.sp,
                    lineHeight = 52.sp,
                    maxLines = 2,
                )
            }
            // The upgrade entry does not call onAccountUpgradeLogin directly; it only opens the
            // dialog, and the dialog's login link makes the call.
            PassportLandingActions(
                agreed = agreed,
                onAgreedChange = onAgreedChange,
                onOpenAgreement = onOpenAgreement,
                loading = loading,
                showDouyinLogin = showDouyinLogin,
                showLarkLogin = showLarkLogin,
                onPhoneLogin = onPhoneLogin,
                onDouyinLogin = onDouyinLogin,
                onLarkLogin = onLarkLogin,
                onShowMoreOptions = onShowMoreOptions,
                config = accountUpgradeConfig,
                onAccountUpgradeLogin = { showUpgradeDialog = true },
                modifier = Modifier.graphicsLayer {
                    // Set in graphicsLayer, so the fade and slide change only drawing, not layout:
                    // the space for the actions is reserved from the first frame.
                    alpha = actionsAlpha
                    translationY = actionsOffsetY
                },
            )
        }
        // onLogin clears the flag before calling out, so the dialog is hidden whatever the
        // callback does next.
        AccountUpgradeDialog(
            config = accountUpgradeConfig,
            show = showUpgradeDialog,
            onDismiss = { showUpgradeDialog = false },
            onLogin = {
                showUpgradeDialog = false
                onAccountUpgradeLogin()
            },
        )
    }
}

@Composable
private fun ScrollingFeatureCarousel(
    modifier: Modifier = Modifier,
) {
    val icons = LocalAuthLoginIcons.current
    // The list is rebuilt on every recomposition, but only its size (7) keys the loop below, so
    // rebuilding it does not restart the loop.
    val features = listOf(
        FeatureItem("多人多 Agent 协作", icons.users),
        FeatureItem("编程项目", icons.fileCodeCorner),
        FeatureItem("视频创作项目", icons.filePlay),
        FeatureItem("自定义 Agent", icons.brain),
        FeatureItem("行业专属技能", icons.library),
        FeatureItem("云设备", icons.monitorSmartphone),
        FeatureItem("定时任务", icons.alarmClockCheck),
    )
    // Index of the feature in the active slot; it grows by one per cycle and wraps at the list
    // size.
    var pointer by remember { mutableIntStateOf(0) }
    // Runs 0 to 1 within one step: 0 is rest, and 1 is the whole column moved up one row.
    val scrollProgress = remember { Animatable(0f) }
    // Runs 0 to 1 faster than the scroll (200ms against 500ms) to cross-fade the icon from the
    // active row to the next one.
    val iconProgress = remember { Animatable(0f) }

    // Waits one interval, then keeps advancing the carousel by one row per cycle.
    LaunchedEffect(features.size) {
        delay(ScrollingCarouselIntervalMillis)
        while (true) {
            // coroutineScope returns only when both child animations finish, so the step below
            // waits for the longer, 500ms scroll.
            coroutineScope {
                launch {
                    scrollProgress.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = ScrollingCarouselTransitionMillis,
                            easing = ScrollingCarouselEasing,
                        ),
                    )
                }
                launch {
                    iconProgress.animateTo(
                        targetValue = 1f,
                        animationSpec = tween(
                            durationMillis = ScrollingCarouselIconTransitionMillis,
                            easing = LinearEasing,
                        ),
                    )
                }
            }
            // Moving the pointer by one while resetting the offset to 0 leaves the picture
            // unchanged: the row that slid into slot 2 now renders there at rest, so the jump is
            // invisible. With 7 features, pointer 6 becomes 0.
            pointer = (pointer + 1) % features.size
            scrollProgress.snapTo(0f)
            iconProgress.snapTo(0f)
            // Pause with the carousel at rest; 500 + 700 gives a 1200ms cycle.
            delay(700)
        }
    }

    // Clipping hides the seventh composed row, which sits just below the 324dp window until the
    // column slides up.
    Box(
        modifier = modifier
            .height(ScrollingCarouselItemHeight * ScrollingCarouselVisibleCount)
            .clipToBounds(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.graphicsLayer {
                // Moves the whole column up by up to one row height; at progress 1, row 0 has left
                // the top and row 6 fills the bottom slot.
                translationY = -scrollProgress.value * ScrollingCarouselItemHeight.toPx()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Seven rows cover the six visible slots plus the one scrolling in.
            repeat(ScrollingCarouselVisibleCount + 1) { index ->
                val item = features[(pointer - ScrollingCarouselActiveIndex + index).floorMod(features.size)]
                val distance = index - ScrollingCarouselActiveIndex
                val currentAlpha = scrollingCarouselAlpha(abs(distance))
                val nextAlpha = scrollingCarouselAlpha(abs(distance - 1))
                // Interpolates from this slot's alpha to the alpha of the slot it moves into. For
                // example, index 3 goes from 0.4 to 1 and is 0.7 at progress 0.5, while index 0
                // goes from 0.2 to 0.05.
                val itemAlpha = currentAlpha + (nextAlpha - currentAlpha) * scrollProgress.value
                // Only the active row and the row below it show an icon. The active icon fades out
                // while the next fades in, and after the snap the new active row starts at 1,
                // matching where the previous cross-fade ended.
                val iconAlpha = when (index) {
                    ScrollingCarouselActiveIndex -> 1f - iconProgress.value
                    ScrollingCarouselActiveIndex + 1 -> iconProgress.value
                    else -> 0f
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(ScrollingCarouselItemHeight)
                        .padding(start = 32.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = item.icon,
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .graphicsLayer { alpha = iconAlpha },
                        tint = loginIconBrown,
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    PassportLandingSerifText(
                        text = item.label,
                        modifier = Modifier.weight(1f),
                        color = loginText1.copy(alpha = itemAlpha),
                        fontSize = 24.sp,
                        lineHeight = 36.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

// Rows fade out with their distance from the active row.
private fun scrollingCarouselAlpha(distance: Int): Float = when (distance) {
    // Distances reach 4 (slot 6 against slot 2), and both 3 and 4 map to 0.05.
    0 -> 1f
    1 -> 0.4f
    2 -> 0.2f
    else -> 0.05f
}

@Composable
private fun PassportLandingActions(
    agreed: Boolean,
    onAgreedChange: (Boolean) -> Unit,
    onOpenAgreement: (String) -> Unit,
    loading: Boolean,
    showDouyinLogin: Boolean,
    showLarkLogin: Boolean,
    onPhoneLogin: () -> Unit,
    onDouyinLogin: () -> Unit,
    onLarkLogin: () -> Unit,
    onShowMoreOptions: () -> Unit,
    config: AccountUpgradeConfig?,
    onAccountUpgradeLogin: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = loginHorizontalPadding)
            .padding(bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // While loading, this button and the Douyin button are disabled and show the same progress
        // label; the Lark and more-options buttons below take no loading flag.
        LoginActionButton(
            text = if (loading) "登录中..." else "手机号登录",
            variant = LoginButtonVariant.Primary,
            enabled = !loading,
            icon = {
                Icon(
                    imageVector = CozeIcons.smartphone,
                    contentDescription = null,
                )
            },
            onClick = onPhoneLogin,
        )
        // The spacer sits inside the condition, so hiding Douyin also removes its 10dp gap.
        if (showDouyinLogin) {
            Spacer(modifier = Modifier.height(10.dp))
            LoginActionButton(
                text = if (loading) "登录中..." else "抖音登录",
                variant = LoginButtonVariant.Outline,
                enabled = !loading,
                icon = {
                    Icon(
                        imageVector = LocalAuthLoginIcons.current.douyin,
                        contentDescription = null,
                    )
                },
                onClick = onDouyinLogin,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        AgreementSection(
            checked = agreed,
            onAgreedChange = onAgreedChange,
            onOpenAgreement = onOpenAgreement,
            prefixText = "已阅读并同意",
            agreements = PassportAgreements,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(33.5.dp))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 12dp spacing applies only between buttons, so with Lark hidden the more-options
            // button stands alone.
            if (showLarkLogin) {
                SocialCircleButton(contentDescription = "飞书登录", onClick = onLarkLogin) {
                    Icon(
                        imageVector = LocalAuthLoginIcons.current.lark,
                        contentDescription = null,
                    )
                }
            }
            SocialCircleButton(contentDescription = "其他登录方式", onClick = onShowMoreOptions) {
                Icon(
                    imageVector = LocalAuthLoginIcons.current.ellipsis,
                    contentDescription = null,
                )
            }
        }
        // Adds nothing, not even its spacer, when config is null.
        AccountUpgradeEntry(
            config = config,
            onClick = onAccountUpgradeLogin,
        )
    }
}

@Composable
private fun AccountUpgradeEntry(
    config: AccountUpgradeConfig?,
    onClick: () -> Unit,
) {
    // Returning before the Spacer means a null config leaves no gap under the social row.
    if (config == null) return
    Spacer(modifier = Modifier.height(24.dp))
    // Passing indication null with its own interaction source makes the link clickable without a
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = config.buttonText,
            color = loginIconBrown,
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )
        Icon(
            imageVector = LocalAuthLoginIcons.current.arrowUpRight,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = loginIconBrown,
        )
    }
}

@Composable
private fun AccountUpgradeDialog(
    config: AccountUpgradeConfig?,
    show: Boolean,
    onDismiss: () -> Unit,
    onLogin: () -> Unit,
) {
    // With a null config the dialog is never composed, so a true show flag then has no visible
    // effect.
    if (config == null) return
    // The single alert button is given no handler here, so the footer link is the only path to
    // onLogin.
    CozeAlert(
        visible = show,
        onDismiss = onDismiss,
        title = config.title,
        message = config.message,
        buttons = listOf<AlertButton>(
            AlertButton(text = "知道了", role = AlertButtonRole.Confirm),
        ),
        footer = {
            val interactionSource = remember { MutableInteractionSource() }
            Text(
                text = "去登录",
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onLogin,
                    )
                    .padding(vertical = 6.dp),
                color = CozeTheme.colorScheme.text3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center,
            )
        },
    )
}
