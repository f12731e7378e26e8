package com.elroren.feature.schedule

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.architecture.FeatureStoreOwner
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private const val DAYS_IN_WEEK = 7

private const val MONTHS_IN_YEAR = 12

private const val SCHEDULE_PICKER_YEAR = "year"

private const val SCHEDULE_PICKER_MONTH = "month"

private const val SCHEDULE_PICKER_DAY = "day"

private const val SCHEDULE_PICKER_START_YEAR = 1970

private const val SCHEDULE_PICKER_FUTURE_YEARS = 10

// Draws the border after the content, inset by half the stroke width so the stroke stays inside the bounds.
private fun ContentDrawScope.scheduleItemBorderLambda121(
  borderWidth: Dp,
  borderStyle: ScheduleCardBorderStyle,
  borderColor: Color,
  cornerRadius: Dp,
) {
  // Content is drawn first, so the border paints over any content that reaches the edges.
  drawContent()
  val strokeWidth = borderWidth.toPx()
  val inset = strokeWidth / 2f
  val pathEffect =
    when (borderStyle) {
      ScheduleCardBorderStyle.Solid -> null
      // The dash is four stroke widths long and the gap is two, so the pattern scales with the
      // border. A 2px stroke gives 8px dashes and 4px gaps.
      ScheduleCardBorderStyle.Dashed -> PathEffect.dashPathEffect(floatArrayOf(strokeWidth * 4f, strokeWidth * 2f))
    }
  // Width and height shrink by the whole stroke width, half per side. For example, a 100px-wide
  // card with a 2px stroke gets a 98px rect at x = 1, so the stroke covers 0 to 100px.
  drawRoundRect(
    color = borderColor,
    topLeft = Offset(inset, inset),
    size = Size(size.width - strokeWidth, size.height - strokeWidth),
    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
    style =
      Stroke(
        width = strokeWidth,
        pathEffect = pathEffect,
      ),
  )
}

@Composable
private fun SchedulePanelHeader(
  onBackClick: () -> Unit,
  onCreateClick: () -> Unit,
) {
  Box(
    modifier =
      Modifier
        .fillMaxWidth()
        .height(56.dp)
        .padding(horizontal = CozeTokens.Spacing.S4),
    contentAlignment = Alignment.TopStart,
  ) {
    // The whole 32dp circle is the back tap target, not just the 24dp icon.
    Surface(
      shape = CircleShape,
      color = SettingsSubtleBackground,
      modifier =
        Modifier
          .align(Alignment.CenterStart)
          .size(32.dp)
          .cozeClickable(onClick = onBackClick),
    ) {
      Box(contentAlignment = Alignment.Center) {
        Icon(
          imageVector = CozeIcons.back,
          contentDescription = "返回",
          tint = SettingsPrimaryText,
          modifier = Modifier.size(24.dp),
        )
      }
    }
    Text(
      text = "日程",
      modifier =
        Modifier
          .align(Alignment.Center),
      style = CozeTokens.Typography.lg18Medium,
      color = SettingsPrimaryText,
    )
    // The tap target here is only the 24dp icon.
    Icon(
      imageVector = CozeIcons.plus,
      contentDescription = "创建日程",
      tint = SettingsPrimaryText,
      modifier =
        Modifier
          .align(Alignment.CenterEnd)
          .size(24.dp)
          .cozeClickable(onClick = onCreateClick),
    )
  }
}

private fun DisposableEffectScope.scheduleScreenDisposeEffect(
  retainedState: ScheduleScreenRetainedState,
  featureStoreOwner: FeatureStoreOwner,
): DisposableEffectResult =
  onDispose {
    // This runs when the effect leaves composition or its keys change, which releases the retained
    // state for this owner.
    retainedState.onDestroy(featureStoreOwner)
  }
