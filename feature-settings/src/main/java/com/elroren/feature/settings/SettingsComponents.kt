/*
 * Builds the shared Compose pieces of the settings screens: a page column with a fixed header
 * above a scrolling body, card-style lists, tappable rows, button rows and switch rows, avatars
 * with a text fallback, a notice dialog and an empty state. A SettingsList publishes its
 * showDivider flag through LocalSettingsListDividers, and each row reads it, so a divider appears
 * only when the enclosing list allows it and the row also asks for one with showDividerBelow. Rows
 * add a test tag and a content description only when those arguments are non-null. The fallback
 * label is a plain function, so it can be checked without composition.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.switchcomp.CozeSwitch
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Defaults to false, so rows composed outside any SettingsList never draw dividers. Because it is
 * a static local, a change in the provided value recomposes the whole provided subtree, not only
 * the rows that read it.
 */
internal val LocalSettingsListDividers = staticCompositionLocalOf { false }

/**
 * Built once at file level, so the same brush is shared by every fallback and is not rebuilt on
 * recomposition.
 */
private val SettingsAvatarFallbackBrush = Brush.linearGradient(
    listOf(Color(0xFF00A35B), Color(0xFF00A9D6)),
)

@Composable
internal fun SettingsPageColumn(
    header: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    state: ScrollState = rememberScrollState(),
    spacing: Dp = CozeTokens.Spacing.s4,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = CozeTokens.Spacing.s4,
        vertical = CozeTokens.Spacing.s4,
    ),
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier.fillMaxSize()) {
        // This is invoked before the weighted scroll column, so the header is laid out above it.
        // It stays fixed at the top edge and never scrolls.
        header?.invoke()
        // weight(1f) gives the scroll column whatever height the header leaves. clipToBounds comes
        // before verticalScroll, so scrolled rows are cut at the column edge instead of drawing
        // over the header. The padding comes after the scroll, so it sits inside the scrolled
        // content and scrolls with it. spacing is placed only between children, not before the
        // first or after the last.
        Column(
            modifier = Modifier
                .weight(1f)
                .clipToBounds()
                .verticalScroll(state)
                .padding(contentPadding),
            verticalArrangement = Arrangement.spacedBy(spacing),
            content = content,
        )
    }
}

@Composable
internal fun SettingsAvatarFallback(
    name: String,
    modifier: Modifier = Modifier,
) {
    // The gradient fills whatever size the caller sets through modifier. The label is one line and
    // clipped rather than ellipsized, so a two-character label wider than a small box is cut at
    // its edges.
    Box(
        modifier = modifier.background(SettingsAvatarFallbackBrush),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = settingsAvatarFallbackLabel(name),
            color = Color.White,
            style = CozeTokens.Typography.base16Medium,
            maxLines = 1,
            overflow = TextOverflow.Clip,
        )
    }
}

// Up to the last two CJK characters of the name, otherwise its first character upper-cased; "C" for a blank name.
internal fun settingsAvatarFallbackLabel(name: String): String {
    // Whitespace is removed first, so " ab c " becomes "abc", and the result is "A".
    val compact = name.filterNot { it.isWhitespace() }
    // compact holds no whitespace, so it is blank only when it is empty; an empty or
    // all-whitespace name gets the default letter.
    if (compact.isBlank()) return "C"
    val cjk = compact.filter { it.isSettingsAvatarCjkCharacter() }
    return when {
        // Ideographs are collected from anywhere in the name and the last two are kept: "设置中心"
        // gives "中心" and "a设b置c" gives "设置". A single ideograph is returned as one character.
        cjk.isNotEmpty() -> cjk.takeLast(2)
        else -> compact.take(1).uppercase()
    }
}

// CJK Extension A, CJK Unified Ideographs and CJK Compatibility Ideographs.
private fun Char.isSettingsAvatarCjkCharacter(): Boolean {
    // Each range includes both ends. A Char is one UTF-16 unit, so ideographs outside the Basic
    // Multilingual Plane are stored as surrogate pairs, and their halves never match.
    return this in '\u3400'..'\u4DBF' ||
        this in '\u4E00'..'\u9FFF' ||
        this in '\uF900'..'\uFAFF'
}

@Composable
internal fun SettingsList(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
    showDivider: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The Surface clips its content to shape, so the rows' backgrounds and press highlights stay
    // inside the rounded corners.
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = SettingsCardBackground,
    ) {
        // Every row composed in content reads this flag. A nested SettingsList overrides it for
        // its own subtree only.
        CompositionLocalProvider(LocalSettingsListDividers provides showDivider) {
            Column(content = content)
        }
    }
}

/**
 * showChevron follows onClick by default, so a row with a handler shows a chevron unless the
 * caller turns it off. maxLines limits only the value text; the title always stays on one line.
 */
@Composable
internal fun SettingsListItem(
    icon: ImageVector? = null,
    title: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    value: String? = null,
    showChevron: Boolean = onClick != null,
    showDividerBelow: Boolean = false,
    enabled: Boolean = true,
    textColor: Color = SettingsPrimaryText,
    textStyle: androidx.compose.ui.text.TextStyle = CozeTokens.Typography.base16,
    iconSize: Dp = 20.dp,
    maxLines: Int = 1,
    contentDescription: String? = null,
    testTag: String? = null,
    trailing: (@Composable RowScope.() -> Unit)? = null,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The row is clickable only when onClick is set and enabled is true. Otherwise the no-op
        // lambda is passed with enabled false and no role, so the row exposes no button semantics.
        // The test tag is added before the clickable and the description after it, and each is
        // skipped when null.
        val itemModifier = Modifier
            .fillMaxWidth()
            .heightIn(min = CozeTokens.Spacing.app(52))
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
            .background(SettingsCardBackground)
            .cozeClickable(
                enabled = onClick != null && enabled,
                color = SettingsPressedBackground,
                role = if (onClick != null && enabled) Role.Button else null,
                onClick = onClick ?: {},
            )
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
        // The padding is added after the background and clickable, so the tint and press highlight
        // also cover the padded edges.
        Row(
            modifier = itemModifier.padding(horizontal = CozeTokens.Spacing.s4),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = SettingsPrimaryText, modifier = Modifier.size(iconSize))
            }
            // weight(1f) lets the title take the remaining width and pushes the value, trailing
            // content and chevron to the end. When the row is disabled, the tertiary color
            // replaces textColor, whatever the caller passed.
            Text(
                text = title,
                color = if (enabled) textColor else SettingsTertiaryText,
                style = textStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            // invoke returns Unit, so the elvis falls through to value only when trailing is null.
            // A non-null trailing slot always wins, and value is then ignored. The value is capped
            // at 180dp and ellipsized after maxLines lines.
            trailing?.invoke(this) ?: value?.let {
                Text(
                    text = it,
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.sm14,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    modifier = Modifier.widthIn(max = 180.dp),
                )
            }
            if (showChevron) {
                Icon(CozeIcons.chevronRight, contentDescription = null, tint = SettingsMutedText, modifier = Modifier.size(20.dp))
            }
        }
        // A row draws its divider only when both the list flag and its own flag are true. The last
        // row normally leaves showDividerBelow false, so no line is drawn at the card's bottom
        // edge.
        if (LocalSettingsListDividers.current && showDividerBelow) {
            Divider(color = SettingsBorderColor, thickness = 0.5.dp)
        }
    }
}

/**
 * The row is always clickable, with a fixed 52dp height and a centered title. It has no background
 * of its own, so the list surface shows through. showDividerBelow defaults to true here, unlike
 * the other rows.
 */
@Composable
internal fun SettingsButtonItem(
    title: String,
    color: Color,
    onClick: () -> Unit,
    showDividerBelow: Boolean = true,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    testTag: String? = null,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        val itemModifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
            .cozeClickable(
                color = SettingsPressedBackground,
                role = Role.Button,
                onClick = onClick,
            )
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = title,
                color = color,
                style = CozeTokens.Typography.base16,
            )
        }
        if (LocalSettingsListDividers.current && showDividerBelow) {
            Divider(color = SettingsBorderColor, thickness = 0.5.dp)
        }
    }
}

/**
 * The row and the switch both report toggles to the same callback. A row tap sends !checked, and
 * the switch sends its own new value. checked is owned by the caller, so the row stays unchanged
 * unless the callback updates it.
 */
@Composable
internal fun SettingsSwitchItem(
    icon: ImageVector? = null,
    title: String,
    subtitle: String? = null,
    subtitleColor: Color = SettingsMutedText,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    switchColor: Color? = null,
    showDividerBelow: Boolean = false,
    enabled: Boolean = true,
    contentDescription: String? = null,
    testTag: String? = null,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // With a subtitle, the minimum height grows from 52dp to 68dp and the row gains vertical
        // padding, so two lines of text are not squeezed. A switch row has no background and no
        // press color of its own.
        val itemModifier = Modifier
            .fillMaxWidth()
            .heightIn(min = if (subtitle == null) 52.dp else 68.dp)
            .then(if (testTag != null) Modifier.testTag(testTag) else Modifier)
            .cozeClickable(
                enabled = enabled,
                role = Role.Switch,
                onClick = { onCheckedChange(!checked) },
            )
            .then(if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier)
        Row(
            modifier = itemModifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = if (subtitle == null) 0.dp else CozeTokens.Spacing.s2),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(icon, contentDescription = null, tint = SettingsPrimaryText, modifier = Modifier.size(20.dp))
            }
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
                Text(title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16)
                if (subtitle != null) {
                    Text(subtitle, color = subtitleColor, style = CozeTokens.Typography.sm14)
                }
            }
            CozeSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                enabled = enabled,
                checkedTrackColor = switchColor,
            )
        }
        if (LocalSettingsListDividers.current && showDividerBelow) {
            Divider(color = SettingsBorderColor, thickness = 0.5.dp)
        }
    }
}

@Composable
internal fun SettingsAvatar(
    name: String,
    avatarUrl: String,
    modifier: Modifier = Modifier,
    shape: Shape = CircleShape,
    targetSize: Dp = 48.dp,
    fallbackPainter: Painter? = null,
) {
    // The transparent Surface clips the image and its fallback to shape, which is a circle by
    // default. The final size comes from modifier.
    Surface(modifier = modifier, shape = shape, color = Color.Transparent) {
        CozeAvatarImage(
            avatarUrl,
            targetSize,
            null,
            Modifier.fillMaxSize(),
            content = {
                if (fallbackPainter != null) {
                    // A painter from the caller takes precedence over the generated initials.
                    Image(painter = fallbackPainter, contentDescription = null, modifier = Modifier.fillMaxSize())
                } else {
                    SettingsAvatarFallback(name = name, modifier = Modifier.fillMaxSize())
                }
            },
        )
    }
}

@Composable
internal fun SettingsSpacer(height: Int) {
    // height is read as dp, so SettingsSpacer(12) gives a 12dp gap.
    Spacer(Modifier.height(height.dp))
}

@Composable
internal fun SettingsNoticeDialog(
    notice: SettingsNotice?,
    onDismiss: () -> Unit,
) {
    // A null notice composes nothing, so callers can keep this call in the tree and show the
    // dialog by setting a notice. The confirm button and a dismiss request both call onDismiss,
    // which has to clear the notice, or the dialog stays on screen.
    val pendingNotice = notice ?: return
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(pendingNotice.title) },
        text = { Text(pendingNotice.message) },
        confirmButton = {
            TextButton(onClick = onDismiss) {
                // The confirm label is fixed here and cannot be changed by callers.
                Text("确定")
            }
        },
        containerColor = SettingsCardBackground,
        contentColor = SettingsPrimaryText,
    )
}

@Composable
internal fun SettingsEmptyState(
    icon: ImageVector,
    title: String,
    message: String,
) {
    // The content starts 88dp below the top and is centered horizontally, with 10dp between the
    // icon, title and message.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 88.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // The circle is 18dp of padding on each side of the 30dp icon, so it measures 66dp across.
        Surface(shape = CircleShape, color = Color(0x0D000000)) {
            Icon(
                icon,
                contentDescription = null,
                tint = SettingsTertiaryText,
                modifier = Modifier
                    .padding(18.dp)
                    .size(30.dp),
            )
        }
        Text(title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16Medium)
        // The side padding narrows the message by 64dp in total, so long text wraps into centered
        // lines.
        Text(
            message,
            color = SettingsTertiaryText,
            style = CozeTokens.Typography.sm14,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 32.dp),
        )
    }
}
