/*
 * Draws a drag-and-drop overlay for one chat input, which appears only while a drag is in
 * progress, this input is the active target and its upload config allows drag upload. It reads the
 * shared drag-drop store state on each recomposition and derives visibility from it. Visibility
 * drives two 200 ms animations: opacity for the whole dashed, rounded panel, and scale for only
 * the icon-and-text column. Upload limits are copied into a remembered cache while dragging, so
 * the hint text keeps its last values as the panel fades out.
 */
@file:JvmName("CodingChatInputDropZoneOverlay")

package com.elroren.inputarea.scenes.coding.chatinput.components.dropzoneoverlay

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.inputarea.formatInputFileSize
import com.elroren.inputarea.useDragDropContext
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

// CUBIC-BEZIER(.31,.1,.08,.96)
private val DropZoneEasing = CubicBezierEasing(0.31f, 0.1f, 0.08f, 0.96f)

@Composable
fun DropZoneOverlay(inputId: String, modifier: Modifier = Modifier) {
  // Without a drag-drop context the composable returns before drawing anything, so the overlay
  // then takes no space.
  val dragDropStore = useDragDropContext() ?: return
  val dragDropState = dragDropStore.state.collectAsState().value

  // When no input is active, the id falls back to "default", so an input registered under that id
  // counts as the target.
  val activeInputId = dragDropState.activeInputId ?: "default"
  val activeRegisteredInput = dragDropState.registeredInputs[activeInputId]
  val isActiveInput = activeInputId == inputId
  val currentInput = dragDropState.registeredInputs[inputId]
  val dragUploadEnabled = currentInput?.uploadConfig?.enableDragUpload == true
  // All three conditions must hold; for example, dragging over an input whose config is missing or
  // has drag upload off keeps the target value at hidden.
  val isVisible = dragDropState.isDragging && isActiveInput && dragUploadEnabled

  // Keeps the last limits shown while dragging so the text stays stable during the fade-out
  val limitCache = remember { DropZoneLimitCache() }
  // The values are overwritten only during a drag; a missing config gives a count of 0 and the
  // size formatted from 0L.
  if (dragDropState.isDragging) {
    limitCache.count = activeRegisteredInput?.uploadConfig?.maxFileCount ?: 0
    limitCache.size = formatInputFileSize(activeRegisteredInput?.uploadConfig?.maxFileSize ?: 0L)
  }

  // Alpha and scale share the same duration and easing, so fading in from 0 and growing from 0.8
  // to 1 finish together.
  val alpha by animateFloatAsState(
    targetValue = if (isVisible) 1f else 0f,
    animationSpec = tween(durationMillis = 200, easing = DropZoneEasing),
    label = "drop-zone-alpha",
  )
  val scale by animateFloatAsState(
    targetValue = if (isVisible) 1f else 0.8f,
    animationSpec = tween(durationMillis = 200, easing = DropZoneEasing),
    label = "drop-zone-scale",
  )

  val dashColor = CozeTheme.colorScheme.border1
  Box(
    modifier = modifier
      .graphicsLayer { this.alpha = alpha }
      .background(
        color = CozeTheme.colorScheme.greyFill2,
        shape = RoundedCornerShape(8.dp),
      )
      .drawBehind {
        // The border lies inside the alpha graphics layer, so it fades with the panel; its dash
        // pattern is 4 dp drawn and 2 dp gap.
        drawRoundRect(
          color = dashColor,
          cornerRadius = CornerRadius(8.dp.toPx(), 8.dp.toPx()),
          style = Stroke(
            width = 1.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(
              floatArrayOf(4.dp.toPx(), 2.dp.toPx()),
              0f,
            ),
          ),
        )
      },
    contentAlignment = Alignment.Center,
  ) {
    // Scaling is applied here, not to the outer box, so only the content shrinks while the
    // background and border keep full size.
    Column(
      modifier = Modifier.graphicsLayer {
        scaleX = scale
        scaleY = scale
      },
      verticalArrangement = Arrangement.spacedBy(6.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
        Icon(
          imageVector = CozeIcons.circlePlus,
          contentDescription = null,
          modifier = Modifier.size(24.dp),
          tint = CozeTheme.colorScheme.text1,
        )
      }
      Text(
        text = "释放鼠标 上传文件",
        color = CozeTheme.colorScheme.text1,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
      )
      // The numbers come from the cache, not the live state, so they stay readable during the
      // fade-out after the drag ends.
      Text(
        text = "最多支持 ${limitCache.count} 个文件，单个最大 ${limitCache.size}",
        color = CozeTheme.colorScheme.text3,
        fontSize = 14.sp,
        lineHeight = 20.sp,
      )
    }
  }
}
