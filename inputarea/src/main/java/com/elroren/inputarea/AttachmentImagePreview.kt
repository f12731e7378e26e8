/*
 * Shows the draft's image attachments in a full-screen popup when the model emits the
 * image-preview open event, starting at the index carried by the payload. The renderer owns the
 * preview state (visibility, image list, current index) and passes that MutableState to the pager,
 * which changes the index on swipes and calls back to remove an image. close() only clears
 * visible, so the popup stays mounted for 300 ms while AnimatedVisibility plays its exit, and then
 * leaves composition. Removing an image dispatches the filtered attachment list to the model and
 * updates the preview's own copy at once.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties

import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.theme.CozeEasing

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun AttachmentImagePreviewRenderer(model: InputAreaModel) {
  val scope = rememberCoroutineScope()
  // Keyed on model, so a new model gets a fresh preview state; the pager reads and writes this
  // same holder.
  val preview = remember(model) { mutableStateOf(AttachmentImagePreviewState()) }

  // Hides the preview while keeping its images and index for the exit animation.
  fun close() {
    preview.value = preview.value.copy(visible = false)
  }

  // Removes the attachment from the draft and from the images shown in the preview.
  fun remove(id: String) {
    // The dispatch runs in a coroutine and reads the draft's attachments only when it runs, while
    // the preview list below is updated synchronously in this call.
    scope.launch {
      val attachments = model.state.value.draft.attachments
      model.dispatch(InputAreaAction.AttachmentsSet(attachments.filter { it.id != id }))
    }
    val nextImages = preview.value.images.filter { it.id != id }
    // Keeps the index in range: removing the third of three images at index 2 leaves two images
    // and coerces the index to 1. Removing the only image resets the state to its defaults.
    preview.value =
        if (nextImages.isEmpty()) AttachmentImagePreviewState()
        else
            preview.value.copy(
                images = nextImages,
                index = preview.value.index.coerceAtMost(nextImages.lastIndex),
            )
  }

  DisposableEffect(model) {
    // The returned function is kept so onDispose can unsubscribe when the model changes or the
    // renderer leaves composition.
    val unsubscribe =
        model.on("plugin.attachments.image-preview.open") { payload ->
          val attachments = model.state.value.draft.attachments
          // Only attachments with a non-blank previewUrl, or an image attachment with a non-blank
          // url, are shown.
          val images =
              attachments.filter { attachment ->
                !(attachment.previewUrl ?: attachment.url?.takeIf { isImageAttachment(attachment) }).isNullOrBlank()
              }
          // A payload of another type opens at index 0. With 3 images, an index of 5 becomes 2.
          // With no images, lastIndex is -1, so the range is clamped to 0..0.
          val index = ((payload as? InputAreaAttachmentPreviewPayload)?.index ?: 0).coerceIn(0, images.lastIndex.coerceAtLeast(0))
          preview.value = AttachmentImagePreviewState(visible = true, images = images, index = index)
        }
    onDispose { unsubscribe() }
  }

  val mounted = remember(model) { mutableStateOf(preview.value.visible) }

  LaunchedEffect(preview.value.visible) {
    if (preview.value.visible) {
      mounted.value = true
    } else if (mounted.value) {
      // The delay matches the 300 ms exit tweens. If visible turns true again during the delay,
      // the effect restarts, the delay is cancelled and mounted stays true.
      delay(300)
      mounted.value = false
    }
  }

  // Nothing is composed before the first open, after the exit delay ends, or when there is no
  // image to show.
  if (!mounted.value || preview.value.images.isEmpty()) return

  val horizontalDrag = remember { mutableStateOf(0f) }
  // At a density of 2.5, this is 120 px.
  val swipeThreshold = with(LocalDensity.current) { 48.dp.toPx() }

  // Clears any leftover drag total when the page changes.
  LaunchedEffect(preview.value.index) { horizontalDrag.value = 0f }

  // Dismissing the popup goes through close(), so the exit animation still plays.
  CozePopup(
      alignment = Alignment.Center,
      onDismissRequest = ::close,
      properties = PopupProperties(focusable = true),
  ) {
    // Both transitions slide by a tenth of the content's height from below, alongside the fade.
    AnimatedVisibility(
        visible = preview.value.visible,
        enter = fadeIn(animationSpec = tween(durationMillis = 300, easing = CozeEasing.enter)) +
            slideInVertically(animationSpec = tween(durationMillis = 300, easing = CozeEasing.enter)) { it / 10 },
        exit = fadeOut(animationSpec = tween(durationMillis = 300, easing = CozeEasing.exit)) +
            slideOutVertically(animationSpec = tween(durationMillis = 300, easing = CozeEasing.exit)) { it / 10 },
    ) {
      AttachmentImagePreviewPager(
          state = preview,
          swipeThresholdPx = swipeThreshold,
          totalDrag = horizontalDrag,
          scope = scope,
          model = model,
          onRemove = ::remove,
      )
    }
  }
}

/**
 * The preview's page: the current image fitted on a dark backdrop, swiped left or right past the
 * threshold to move between images, with a close button and a remove button for the image shown.
 */
@Composable
private fun AttachmentImagePreviewPager(
    state: androidx.compose.runtime.MutableState<AttachmentImagePreviewState>,
    swipeThresholdPx: Float,
    totalDrag: androidx.compose.runtime.MutableState<Float>,
    scope: kotlinx.coroutines.CoroutineScope,
    model: InputAreaModel,
    onRemove: (String) -> Unit,
) {
    val current = state.value
    // An index outside the image list renders nothing.
    val attachment = current.images.getOrNull(current.index) ?: return
    androidx.compose.foundation.layout.Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(androidx.compose.ui.graphics.Color.Black)
            .pointerInput(Unit) {
                // With the Unit key, this gesture block is not restarted on recomposition; it
                // reads state.value at drag end, so it sees the current images and index.
                detectHorizontalDragGestures(
                    onDragStart = { totalDrag.value = 0f },
                    onDragEnd = {
                        val images = state.value.images
                        if (images.isNotEmpty()) {
                            state.value = when {
                                // A left drag gives a negative total. A drag of -60 px against a
                                // 48 px threshold moves to the next image, clamped at the last
                                // one. A positive total past the threshold moves back, clamped at
                                // 0. Anything smaller leaves the index unchanged.
                                totalDrag.value <= -swipeThresholdPx ->
                                    state.value.copy(index = (state.value.index + 1).coerceAtMost(images.lastIndex))
                                totalDrag.value >= swipeThresholdPx ->
                                    state.value.copy(index = (state.value.index - 1).coerceAtLeast(0))
                                else -> state.value
                            }
                        }
                        totalDrag.value = 0f
                    },
                ) { _, dragAmount -> totalDrag.value += dragAmount }
            },
    ) {
        // Uses the attachment's previewUrl when it is set, otherwise the URL from
        // getAttachmentPreviewUrl, fitted inside the screen without cropping.
        com.elroren.ui.components.avatar.CozeImage(
            url = attachment.previewUrl ?: getAttachmentPreviewUrl(attachment),
            contentDescription = attachment.name,
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            scale = androidx.compose.ui.layout.ContentScale.Fit,
        )
        IconButton(
            icon = com.elroren.ui.icons.CozeIcons.x,
            contentDescription = "关闭",
            modifier = androidx.compose.ui.Modifier.align(Alignment.TopStart).padding(16.dp),
            onClick = { state.closePreview() },
        )
        IconButton(
            icon = com.elroren.ui.icons.CozeIcons.trash2,
            contentDescription = "删除",
            modifier = androidx.compose.ui.Modifier.align(Alignment.TopEnd).padding(16.dp),
            onClick = { onRemove(attachment.id) },
        )
    }
}
