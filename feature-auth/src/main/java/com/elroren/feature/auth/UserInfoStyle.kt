package com.elroren.feature.auth

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/**
 * Draws a user's avatar: their name, the image URL, the size, and what to show while the image is
 * missing. The host supplies it, so the profile screens load images the way the app does.
 */
typealias UserAvatarImage = @Composable (
    name: String?,
    avatarUrl: String?,
    size: Dp,
    fallback: @Composable () -> Unit,
) -> Unit

/** The avatar loader the editor entry is handed; the same shape as [UserAvatarImage]. */
typealias AsyncImageLoader = UserAvatarImage

/** Text styles of the profile screens, named by size in sp. */
internal object UserInfoTypography {
    val xs12 = TextStyle(fontSize = 12.sp, lineHeight = 16.sp)
    val sm14 = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
    val base16 = TextStyle(fontSize = 16.sp, lineHeight = 22.sp)
    val md16 = TextStyle(fontSize = 16.sp, lineHeight = 24.sp)
    val lg18Medium = TextStyle(fontSize = 18.sp, lineHeight = 26.sp, fontWeight = FontWeight.Medium)

    fun textStyle(fontSize: TextUnit, fontWeight: FontWeight, color: Color): TextStyle =
        TextStyle(fontSize = fontSize, fontWeight = fontWeight, color = color)
}

/** Text colours of the profile screens as ARGB values, read from the theme in effect. */
internal class UserInfoColors(
    val textPrimary: Int,
    val textSecondary: Int,
    val textDisable: Int,
    val textColorPositive: Int,
)

internal object UserInfoTheme {
    val colors: UserInfoColors
        @Composable
        get() = UserInfoColors(
            textPrimary = CozeTheme.colorScheme.text1.toArgb(),
            textSecondary = CozeTheme.colorScheme.text3.toArgb(),
            textDisable = CozeTheme.colorScheme.text5.toArgb(),
            textColorPositive = MaterialTheme.colors.primary.toArgb(),
        )
}

/** Placeholder texts of the profile inputs. */
internal object UserInfoL10n {
    const val usernamePlaceholder = "请输入"
    const val signatureDetailPlaceholder = "请输入个人简介"
}

internal enum class UserInfoButtonVariant { Primary, Secondary }

internal enum class UserInfoButtonSize { Default }
