/*
 * Renders the clickable trigger of an authorization mode selector, either as a bare 24dp mode icon
 * (Compact variant with showModeIcon) or as a row of a one-line label and a chevron. One colour,
 * chosen from the active state and the variant, tints the text and every icon, and one click
 * modifier serves both layouts.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun AuthorizationModeTrigger(
  meta: AuthorizationModeViewMeta,
  mode: LocalAgentAuthorizationMode,
  label: String,
  variant: AuthorizationModeSelectorVariant,
  isDisabled: Boolean,
  showModeIcon: Boolean,
  isActive: Boolean,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Active wins over variant: an active trigger is orange3 whatever its variant, an inactive
  // Compact one is text1, and any other inactive one is text4.
  val color = when {
    isActive -> CozeTheme.colorScheme.orange3
    variant == AuthorizationModeSelectorVariant.Compact -> CozeTheme.colorScheme.text1
    else -> CozeTheme.colorScheme.text4
  }
  // Remembered so recomposition keeps the same interaction source; with indication = null a click
  // draws no ripple.
  val interactionSource = remember { MutableInteractionSource() }
  // isDisabled only turns off clicks and leaves the colour unchanged.
  val triggerModifier = modifier.clickable(
    interactionSource = interactionSource,
    indication = null,
    enabled = !isDisabled,
    onClick = onClick,
  )
  // A Compact trigger with showModeIcon false falls through to the row layout.
  if (variant == AuthorizationModeSelectorVariant.Compact && showModeIcon) {
    Icon(
      imageVector = resolveModeIcon(mode, meta.icon),
      contentDescription = "授权模式：${meta.label}",
      modifier = triggerModifier.size(24.dp),
      tint = color,
    )
  } else {
    Row(
      modifier = triggerModifier.widthIn(max = 206.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Inline uses 14sp text on a 20sp line; every other variant reaching the row uses 16sp on
      // 24sp.
      val textFontSize = if (variant == AuthorizationModeSelectorVariant.Inline) 14.sp else 16.sp
      val textLineHeight = if (variant == AuthorizationModeSelectorVariant.Inline) 20.sp else 24.sp
      Text(
        text = label,
        modifier = Modifier.weight(1f, fill = false),
        color = color,
        fontSize = textFontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = textLineHeight,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
      )
      // Inline shows a 20dp up-down chevron; other variants show a 16dp down chevron.
      Icon(
        imageVector = if (variant == AuthorizationModeSelectorVariant.Inline) {
          CozeIcons.chevronsUpDown
        } else {
          CozeIcons.chevronDown
        },
        contentDescription = null,
        modifier = Modifier.size(if (variant == AuthorizationModeSelectorVariant.Inline) 20.dp else 16.dp),
        tint = color,
      )
    }
  }
}
