package com.elroren.feature.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.error.PageErrorState
import com.elroren.ui.components.error.PageFailureCopy
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

/**
 * Reading this outside a provider throws instead of falling back to default icons, so every screen
 * using PersonalInfoScaffold must be wrapped in one. Because it is static, providing a new value
 * recomposes the whole subtree below the provider.
 */
internal val LocalAuthUserInfoIcons = staticCompositionLocalOf<AuthUserInfoIcons> {
    error("AuthUserInfoIcons not provided")
}

@Composable
private fun PersonalInfoScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // One interaction source is shared by the back button's click handling and the chevron tint,
    // so the icon switches to the secondary color while pressed.
    val backInteraction = remember { MutableInteractionSource() }
    val backPressed by backInteraction.collectIsPressedAsState()
    Scaffold(
        topBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(getPageBackground())
                    .cozeStatusBarsPadding()
                    .height(48.dp)
                    .padding(horizontal = UserInfoSpacing.s4),
                contentAlignment = Alignment.TopStart,
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(24.dp)
                        .userInfoClickable(
                            interactionSource = backInteraction,
                            onClick = onBack,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = LocalAuthUserInfoIcons.current.chevronLeft,
                        contentDescription = "返回",
                        modifier = Modifier.size(24.dp),
                        tint = if (backPressed) getSecondaryText() else getPrimaryText(),
                    )
                }
                // The title fills the bar's width with s12 horizontal padding, so it stays
                // centered whether or not actions are shown, and long titles end in an ellipsis
                // instead of running under the back button or actions.
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = UserInfoSpacing.s12),
                    color = getPrimaryText(),
                    style = UserInfoTypography.lg18Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The actions slot is composed only when supplied and is pinned to the end edge.
                if (actions != null) {
                    Box(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        contentAlignment = Alignment.Center,
                    ) {
                        actions()
                    }
                }
            }
        },
        backgroundColor = getPageBackground(),
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(getPageBackground()),
        ) {
            content()
        }
    }
}

@Composable
private fun LoadingContent() {
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.Profile,
        contentDescription = "用户信息加载中",
        testTag = "user-info-loading-skeleton",
    )
}

/**
 * The type defaults to "user_info" and is passed as the page key for both error-state variants.
 */
@Composable
private fun ErrorContent(
    error: Throwable?,
    type: String = "user_info",
    title: String = "用户信息获取失败",
    onRetry: () -> Unit,
) {
    val copy = PageFailureCopy(title)
    // Without a throwable the error state is shown from the page key alone
    if (error == null) {
        PageErrorState(
            pageKey = type,
            copy = copy,
            onAction = onRetry,
        )
    } else {
        PageErrorState(
            error,
            pageKey = type,
            copy = copy,
            onAction = onRetry,
        )
    }
}
