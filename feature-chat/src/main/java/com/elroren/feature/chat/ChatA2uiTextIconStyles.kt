/*
 * Turns the string attributes of A2UI text, spinner and icon presentations into Compose styling
 * values: text styles, colors, sizes, markdown text and icon vectors. a2uiTextStyle picks a base
 * typography first. It then layers on the results of a2uiTextWeight and a2uiTextAlignment. The
 * color helpers are composable because they read CozeTheme and LocalContentColor. The other
 * helpers are plain functions. Strings that match no case fall back to the inherited style, the
 * current content color, a 24.dp size or null.
 */
package com.elroren.feature.chat

import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Builds the final text style by resolving a base size, then adding weight and alignment. The
 * default inherited style is the 16/24 root style. Example: fontSize "lg", variant "h1", raw true
 * gives 16/24 from the fontSize branch, then Bold from a2uiTextWeight because fontWeight is unset.
 */
internal fun ChatA2uiTextPresentation.a2uiTextStyle(
    inheritedTextStyle: TextStyle = chatA2uiRootTextStyle(),
): TextStyle {
    // Branch order matters. Any non-null fontSize wins over variant. Heading sizes apply only when
    // raw is true. When raw is false, a heading variant keeps the inherited style.
    val baseStyle = when {
        fontSize == "xs" -> CozeTokens.Typography.xs12.a2uiRemTypography(
            fontSize = 12f,
            lineHeight = 16f,
        )

        // "sm" is the only size that goes through the integer cssPx path rather than the rem-style
        // float path.
        fontSize == "sm" -> CozeTokens.Typography.mini13.a2uiCssPxTypography(
            fontSize = 13,
            lineHeight = 18,
        )

        fontSize == "lg" -> CozeTokens.Typography.base16.a2uiRemTypography(
            fontSize = 16f,
            lineHeight = 24f,
        )

        // Any other non-null fontSize, such as an unknown "md", falls back to 14/20.
        fontSize != null -> CozeTokens.Typography.sm14.a2uiRemTypography(
            fontSize = 14f,
            lineHeight = 20f,
        )

        raw && variant == "caption" -> CozeTokens.Typography.sm14.a2uiRemTypography(
            fontSize = 14f,
            lineHeight = 20f,
        )

        // h1 to h3 all start from the xl24 token, and the size passed here overrides its size. So
        // h1 becomes 36/40, not 24.
        raw && variant == "h1" -> CozeTokens.Typography.xl24.a2uiRemTypography(
            fontSize = 36f,
            lineHeight = 40f,
        )

        raw && variant == "h2" -> CozeTokens.Typography.xl24.a2uiRemTypography(
            fontSize = 30f,
            lineHeight = 36f,
        )

        raw && variant == "h3" -> CozeTokens.Typography.xl24.a2uiRemTypography(
            fontSize = 24f,
            lineHeight = 32f,
        )

        raw && variant == "h4" -> CozeTokens.Typography.xl20.a2uiRemTypography(
            fontSize = 20f,
            lineHeight = 28f,
        )

        raw && variant == "h5" -> CozeTokens.Typography.lg18.a2uiRemTypography(
            fontSize = 18f,
            lineHeight = 28f,
        )

        // A non-raw caption keeps the inherited size and only gains italics. A raw caption has
        // already matched the 14/20 branch above without italics.
        variant == "caption" -> inheritedTextStyle.copy(fontStyle = FontStyle.Italic)
        else -> inheritedTextStyle
    }
    val align = a2uiTextAlignment()
    // textAlign is set only when an alignment was requested. This keeps any alignment already
    // present in the base style.
    return if (align == null) {
        baseStyle.copy(fontWeight = a2uiTextWeight())
    } else {
        baseStyle.copy(
            fontWeight = a2uiTextWeight(),
            textAlign = align,
        )
    }
}

/**
 * A variant outside the four status names, including null, uses the surrounding content color.
 */
@Composable
internal fun ChatA2uiSpinnerPresentation.a2uiSpinnerColor(): Color {
    return when (variant) {
        "info" -> CozeTheme.colorScheme.blue3
        "success" -> CozeTheme.colorScheme.green3
        "warning" -> CozeTheme.colorScheme.yellow3
        "error" -> CozeTheme.colorScheme.red3
        else -> LocalContentColor.current
    }
}

@Composable
internal fun ChatA2uiTextPresentation.a2uiTextColor(): Color {
    // An explicit color always beats the raw-caption rule. A raw caption gets text3 only when
    // color matches none of the listed names.
    return when {
        color == "text-1" -> CozeTheme.colorScheme.text1
        color == "text-2" -> CozeTheme.colorScheme.text2
        color == "text-3" -> CozeTheme.colorScheme.text3
        color == "text-4" -> CozeTheme.colorScheme.text4
        // text-5 is read from the static CozeTokens palette rather than from the theme color
        // scheme.
        color == "text-5" -> CozeTokens.CozeSpace.Text.text5
        color == "link" -> CozeTheme.colorScheme.brand3
        // "foreground" resolves to the same color as "text-1".
        color == "foreground" -> CozeTheme.colorScheme.text1
        raw && variant == "caption" -> CozeTheme.colorScheme.text3
        else -> LocalContentColor.current
    }
}

/**
 * Serves as the default inheritedTextStyle for a2uiTextStyle, so unstyled text renders at 16/24.
 */
internal fun chatA2uiRootTextStyle(): TextStyle {
    return CozeTokens.Typography.base16.a2uiRemTypography(
        fontSize = 16f,
        lineHeight = 24f,
    )
}

/**
 * Produces the same 14/20 values as chatA2uiCollapseTextStyle and the fallback fontSize branch.
 */
internal fun chatA2uiInfoCardBodyTextStyle(): TextStyle {
    return CozeTokens.Typography.sm14.a2uiRemTypography(
        fontSize = 14f,
        lineHeight = 20f,
    )
}

internal fun chatA2uiCollapseTextStyle(): TextStyle {
    return CozeTokens.Typography.sm14.a2uiRemTypography(
        fontSize = 14f,
        lineHeight = 20f,
    )
}

/**
 * Converts float sizes to sp and zeroes letter spacing. It uses the same lineHeightStyle as
 * ChatMarkdownStyle, so A2UI text shares the markdown line-height handling. The token style still
 * supplies every other attribute.
 */
private fun TextStyle.a2uiRemTypography(
    fontSize: Float,
    lineHeight: Float,
): TextStyle {
    return copy(
        fontSize = fontSize.sp,
        letterSpacing = 0.sp,
        lineHeight = lineHeight.sp,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )
}

/**
 * Takes integer sizes and delegates their conversion to CozeTokens.Typography.cssPx. It then
 * applies the same zero letter spacing and markdown lineHeightStyle as the rem path.
 */
private fun TextStyle.a2uiCssPxTypography(
    fontSize: Int,
    lineHeight: Int,
): TextStyle {
    val typography = CozeTokens.Typography.cssPx(
        fontSize = fontSize,
        lineHeight = lineHeight,
    )
    return copy(
        fontSize = typography.fontSize,
        letterSpacing = 0.sp,
        lineHeight = typography.lineHeight,
        lineHeightStyle = ChatMarkdownStyle.lineHeightStyle,
    )
}

/**
 * null, "base" and any unknown size all fall through to 24.dp.
 */
internal fun ChatA2uiSpinnerPresentation.a2uiSpinnerSize(): Dp {
    return when (size) {
        "xs" -> 12.dp
        "sm" -> 16.dp
        "lg" -> 32.dp
        "xl" -> 48.dp
        else -> 24.dp
    }
}

/**
 * Unlike the spinner, "base" maps to 14.dp. That is smaller than the 24.dp default and sits
 * between the xs and sm sizes numerically.
 */
internal fun ChatA2uiIconPresentation.a2uiIconSize(): Dp {
    return when (size) {
        "xs" -> 12.dp
        "sm" -> 16.dp
        "base" -> 14.dp
        "lg" -> 32.dp
        "xl" -> 48.dp
        else -> 24.dp
    }
}

/**
 * Expresses the variant as markdown syntax and ignores raw. Example: variant "h2" with text "Plan"
 * gives "## Plan". A caption is wrapped in single asterisks for emphasis.
 */
internal fun ChatA2uiTextPresentation.a2uiMarkdownText(): String {
    return when (variant) {
        "h1" -> "# $text"
        "h2" -> "## $text"
        "h3" -> "### $text"
        "h4" -> "#### $text"
        "h5" -> "##### $text"
        "caption" -> "*$text*"
        else -> text
    }
}

/**
 * A recognized fontWeight overrides the variant default. Any other value, such as "bold", falls
 * back to the variant. Example: fontWeight "bold" with variant "h4" gives Medium.
 */
internal fun ChatA2uiTextPresentation.a2uiTextWeight(): FontWeight? {
    return when (fontWeight) {
        "normal" -> FontWeight.Normal
        "medium" -> FontWeight.Medium
        "semibold" -> FontWeight.SemiBold
        else -> when (variant) {
            "h1" -> FontWeight.Bold
            "h2", "h3" -> FontWeight.SemiBold
            "h4", "h5" -> FontWeight.Medium
            else -> null
        }
    }
}

/**
 * Returns null for unknown or missing values, so a2uiTextStyle leaves the base alignment
 * untouched.
 */
internal fun ChatA2uiTextPresentation.a2uiTextAlignment(): TextAlign? {
    return when (textAlign) {
        "left" -> TextAlign.Left
        "center" -> TextAlign.Center
        "right" -> TextAlign.Right
        "justify" -> TextAlign.Justify
        else -> null
    }
}

/**
 * Non-null entry point that delegates to the nullable String extension below.
 */
internal fun chatA2uiIconVector(
    name: String,
): ImageVector? = name.a2uiIconVector()

/**
 * A null receiver or unknown name returns null, so callers must handle a missing icon. Several
 * names share one vector. For example, moreVert and menu both give ellipsisVertical, volumeOff and
 * volumeMute give volumeX, and favoriteOff and starOff give starOff.
 */
internal fun String?.a2uiIconVector(): ImageVector? {
    return when (this) {
        "messageCirclePlus" -> CozeIcons.messageCirclePlus
        "activity" -> CozeIcons.activity
        "moreHoriz" -> CozeIcons.ellipsis
        "moreVert" -> CozeIcons.ellipsisVertical
        "arrowForward" -> CozeIcons.chevronRight
        "arrowBack" -> CozeIcons.chevronLeft
        "send" -> CozeIcons.sendHorizonal
        "edit" -> CozeIcons.pencilLine
        "download" -> CozeIcons.download
        "delete" -> CozeIcons.trash2
        "upload" -> CozeIcons.upload
        "share" -> CozeIcons.share2
        "lock" -> CozeIcons.lock
        "lockOpen" -> CozeIcons.lockOpen
        "play" -> CozeIcons.play
        "stop" -> CozeIcons.circleStop
        "pause" -> CozeIcons.pause
        "skipNext" -> CozeIcons.skipForward
        "skipPrevious" -> CozeIcons.skipBack
        "fastForward" -> CozeIcons.fastForward
        "rewind" -> CozeIcons.rewind
        "camera" -> CozeIcons.camera
        "print" -> CozeIcons.printer
        "calendarToday" -> CozeIcons.calendar
        "calendarClock" -> CozeIcons.calendarClock
        "calendarSync" -> CozeIcons.calendarSync
        "calendarPlus" -> CozeIcons.calendarPlus
        "calendarCheck" -> CozeIcons.calendarCheck
        "notifications" -> CozeIcons.bell
        "notificationsOff" -> CozeIcons.bellOff
        "mail" -> CozeIcons.mail
        "mailPlus" -> CozeIcons.mailPlus
        "settings" -> CozeIcons.settings
        "volumeOff" -> CozeIcons.volumeX
        "visibility" -> CozeIcons.eye
        "visibilityOff" -> CozeIcons.eyeOff
        "volumeUp" -> CozeIcons.volume2
        "volumeDown" -> CozeIcons.volume1
        "volumeMute" -> CozeIcons.volumeX
        "accountCircle" -> CozeIcons.circleUserRound
        "favoriteOff" -> CozeIcons.starOff
        "favorite" -> CozeIcons.star
        "starHalf" -> CozeIcons.starHalf
        "starOff" -> CozeIcons.starOff
        "podcast" -> CozeIcons.podcast
        "star" -> CozeIcons.star
        "home" -> CozeIcons.house
        "person" -> CozeIcons.user
        "usersRound" -> CozeIcons.usersRound
        "photo" -> CozeIcons.image
        "images" -> CozeIcons.images
        "refresh" -> CozeIcons.refreshCw
        "error" -> CozeIcons.circleX
        "warning" -> CozeIcons.alertCircle
        "clock" -> CozeIcons.clock
        "history" -> CozeIcons.history
        "search" -> CozeIcons.search
        "list" -> CozeIcons.list
        "menu" -> CozeIcons.ellipsisVertical
        "help" -> CozeIcons.circleHelp
        "info" -> CozeIcons.info
        "circleCheck" -> CozeIcons.circleCheck
        "circleCheckBig" -> CozeIcons.circleCheckBig
        "globe" -> CozeIcons.globe
        "link" -> CozeIcons.link
        "call" -> CozeIcons.phone
        "phone" -> CozeIcons.phone
        "smartphone" -> CozeIcons.smartphone
        "monitor" -> CozeIcons.monitor
        "rocket" -> CozeIcons.rocket
        "locationOn" -> CozeIcons.mapPin
        "earth" -> CozeIcons.earth
        "attachFile" -> CozeIcons.paperclip
        "terminal" -> CozeIcons.squareTerminal
        "copy" -> CozeIcons.copy
        "payment" -> CozeIcons.creditCard
        "bot" -> CozeIcons.bot
        "frame" -> CozeIcons.frame
        "moveLeft" -> CozeIcons.arrowLeft
        "moveRight" -> CozeIcons.arrowRight
        "puzzle" -> CozeIcons.puzzle
        "squareTerminal" -> CozeIcons.squareTerminal
        "keyRound" -> CozeIcons.keyRound
        "bookOpenText" -> CozeIcons.bookOpenText
        "close" -> CozeIcons.x
        "check" -> CozeIcons.check
        "calendarSearch" -> CozeIcons.calendarSearch
        "folderSearch" -> CozeIcons.folderSearch
        "add" -> CozeIcons.plus
        "folderOpen" -> CozeIcons.folderOpen
        "folder" -> CozeIcons.folder
        "messagesSquare" -> CozeIcons.messagesSquare
        "fileSearch" -> CozeIcons.fileSearch
        "fileText" -> CozeIcons.fileText
        "archive" -> CozeIcons.archive
        "shoppingCart" -> CozeIcons.shoppingCart
        "calendarX" -> CozeIcons.calendarX
        "shieldCheck" -> CozeIcons.shieldCheck
        "filePen" -> CozeIcons.filePen
        "filePlus" -> CozeIcons.filePlus
        "filePenLine" -> CozeIcons.filePen
        "presentation" -> CozeIcons.presentation
        "tablet" -> CozeIcons.tablet
        "event" -> CozeIcons.file
        else -> null
    }
}
