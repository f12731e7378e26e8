package com.elroren.feature.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserJobOption
import com.elroren.ui.components.skeleton.SkeletonText

/**
 * Reading this outside a provider throws. Being static, a new icons value recomposes the whole
 * provided subtree.
 */
internal val LocalAuthUserInfoIcons: ProvidableCompositionLocal<AuthUserInfoIcons> =
    staticCompositionLocalOf { error("No AuthUserInfoIcons provided") }

@Composable
fun UserInfoEditScreen(
    authRepository: AuthRepository,
    field: String,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    feedbackHost: @Composable () -> Unit,
    icons: AuthUserInfoIcons,
    errorCodeResolver: AuthErrorCodeResolver = AuthErrorCodeResolver.none,
    onJobSaved: (UserJobOption) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Every editor below reads its icons from this provider rather than through parameters.
    CompositionLocalProvider(LocalAuthUserInfoIcons provides icons) {
        // Any field other than "userName" or "job", including unknown values, opens the nickname
        // editor.
        when (field) {
        "userName" -> UserInfoTextEditScreen(
            repository = authRepository,
            title = "编辑用户名",
            target = ProfileEditTarget.UserName,
            initialValue = authRepository.getCachedUserInfo()?.userName.orEmpty(),
            hint = "请设置4-20个字符，只能包含数字、字母和下划线。",
            minLength = 4,
            maxLength = 20,
            showFeedback = showFeedback,
            feedbackHost = feedbackHost,
            resolver = errorCodeResolver,
            onBack = onBack,
        )
        "job" -> UserInfoJobEditScreen(
            repository = authRepository,
            showFeedback = showFeedback,
            feedbackHost = feedbackHost,
            onJobSaved = onJobSaved,
            onBack = onBack,
        )
        else -> UserInfoTextEditScreen(
            repository = authRepository,
            title = "编辑昵称",
            target = ProfileEditTarget.Name,
            initialValue = authRepository.getCachedUserInfo()?.name.orEmpty(),
            hint = "请设置2-20个字符，不能包含无效字符。",
            minLength = 2,
            maxLength = 20,
            showFeedback = showFeedback,
            feedbackHost = feedbackHost,
            resolver = errorCodeResolver,
            onBack = onBack,
        )
    }
    }
}

@Composable
private fun UserInfoJobLoadingSkeleton(presentation: UserInfoJobLoadingPresentation) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(presentation.outerPadding),
        shape = RoundedCornerShape(presentation.cardRadius),
        color = getCardBackground(),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(presentation.rowSpacing)) {
            presentation.rows.forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = row.horizontalPadding, vertical = row.verticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    when (row.indicator) {
                        UserInfoJobLoadingIndicator.SkeletonText -> SkeletonText(
                            modifier = Modifier.size(width = row.width, height = row.height),
                        )
                    }
                }
            }
        }
    }
}

// Prefers the last two CJK characters of the name, else its first character upper-cased.
fun userAvatarFallbackLabel(name: String): String {
    val normalized = name.filterNot(Char::isWhitespace)
    // Whitespace is already stripped, so this only catches an empty or all-whitespace name.
    if (normalized.isBlank()) return "C"
    // CJK characters are collected across the whole name, even when not adjacent, and only the
    // last two are kept: "张三 Li" gives "张三", "a王b明c" gives "王明".
    val cjkSuffix = normalized
        .filter(::isUserAvatarCjkCharacter)
        .takeLast(2)
    // With no CJK character, the first character is upper-cased, which can yield two characters:
    // "ann" gives "A", "ßx" gives "SS".
    return cjkSuffix.ifEmpty {
        normalized.take(1).uppercase()
    }
}
