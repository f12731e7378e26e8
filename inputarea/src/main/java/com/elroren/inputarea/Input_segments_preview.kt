/*
 * Renders a read-only Compose preview of input segments: text segments appear as plain text or as
 * chips, and plugin segments are drawn by renderers registered in the current input area model's
 * state. Both public overloads delegate to InputSegmentsPreviewContent. It drops empty text
 * segments, shows only the placeholder when nothing is left, and otherwise lays the items out in a
 * Row (single line) or a wrapping FlowRow. The draft overload marks leading segments by id so
 * their text renders as chips. It also lets the placeholder trail those chips when the body has
 * nothing to show.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.inputarea.InputSegmentChip
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Leading segment ids go into an insertion-ordered set that PreviewSegmentItems checks per text
 * segment. The trailing placeholder is enabled only when shouldShowPlaceholderAfterLeadingSegments
 * returns true for this draft.
 */
@Composable
fun InputSegmentsPreview(
  draft: InputDraft,
  modifier: Modifier = Modifier,
  placeholder: String? = null,
  singleLine: Boolean = false,
  onClick: (() -> Unit)? = null,
  textStyle: TextStyle = TextStyle(fontSize = 15.sp),
  textColor: Color? = null,
  placeholderStyle: TextStyle = TextStyle(fontSize = 15.sp),
  placeholderColor: Color? = null,
) {
  InputSegmentsPreviewContent(
    segments = draft.segments,
    leadingSegmentIds = draft.leadingSegments.mapTo(LinkedHashSet()) { it.id },
    showPlaceholderAfterSegments =
      shouldShowPlaceholderAfterLeadingSegments(
        draft = draft,
        placeholder = placeholder,
      ),
    modifier = modifier,
    placeholder = placeholder,
    singleLine = singleLine,
    onClick = onClick,
    textStyle = textStyle,
    textColor = textColor,
    placeholderStyle = placeholderStyle,
    placeholderColor = placeholderColor,
  )
}

/**
 * This overload never appends the placeholder after segments, so the placeholder shows only when
 * no segment is renderable. With the default empty leadingSegmentIds, every non-empty text segment
 * renders as plain Text.
 */
@Composable
fun InputSegmentsPreview(
  segments: List<InputSegment>,
  modifier: Modifier = Modifier,
  placeholder: String? = null,
  singleLine: Boolean = false,
  onClick: (() -> Unit)? = null,
  textStyle: TextStyle = TextStyle(fontSize = 15.sp),
  textColor: Color? = null,
  placeholderStyle: TextStyle = TextStyle(fontSize = 15.sp),
  placeholderColor: Color? = null,
  leadingSegmentIds: Set<String> = emptySet(),
) {
  InputSegmentsPreviewContent(
    segments = segments,
    leadingSegmentIds = leadingSegmentIds,
    modifier = modifier,
    placeholder = placeholder,
    singleLine = singleLine,
    onClick = onClick,
    textStyle = textStyle,
    textColor = textColor,
    placeholderStyle = placeholderStyle,
    placeholderColor = placeholderColor,
    showPlaceholderAfterSegments = false,
  )
}

@Composable
private fun PreviewSegmentItems(
  model: InputAreaModel,
  rendererBySegmentTypeId: Map<String, InputAreaSegmentDefinition>,
  renderedSegments: List<InputSegment>,
  leadingSegmentIds: Set<String>,
  singleLine: Boolean,
  textStyle: TextStyle,
  textColor: Color?,
) {
  // The index only drives plugin padding: the first item gets no start padding and the last no end
  // padding. For three rendered items, index 0 gets end 6 only, index 1 gets both sides and index
  // 2 gets start 6 only. lastIndex counts rendered segments only, not a trailing placeholder.
  renderedSegments.forEachIndexed { index, segment ->
    when (segment) {
      is InputSegment.Text ->
        when {
          // The leading-id branch must come first, otherwise leading text would fall into the
          // plain Text branch below. Empty text matches neither branch and draws nothing.
          segment.text.isNotEmpty() && segment.id in leadingSegmentIds ->
            InputSegmentChip(
              label = segment.text,
            )
          // In single-line mode the text is capped to one line with an ellipsis; otherwise it may
          // wrap freely. Colour falls back to the theme's text1.
          segment.text.isNotEmpty() ->
            Text(
              text = segment.text,
              style = textStyle,
              color = textColor ?: CozeTheme.colorScheme.text1,
              maxLines = if (singleLine) 1 else Int.MAX_VALUE,
              overflow = if (singleLine) TextOverflow.Ellipsis else TextOverflow.Clip,
            )
        }
      is InputSegment.Plugin ->
        Box(
          modifier = Modifier.padding(
            start = if (index == 0) 0.dp else CozeTokens.Spacing.app(6),
            end = if (index == renderedSegments.lastIndex) 0.dp else CozeTokens.Spacing.app(6),
          ),
          contentAlignment = Alignment.TopStart,
        ) {
          // Renderers are looked up by the plugin segment's type string among the definitions held
          // in the model state.
          val contentRenderer = rendererBySegmentTypeId[segment.type]?.content
          if (contentRenderer != null) {
            contentRenderer(
              InputAreaSegmentScope(model, false),
              segment,
            )
          } else {
            // Without a registered renderer, fall back to a chip labelled by the segment's text, data or type.
            InputSegmentChip(
              label = segment.text ?: segment.data?.toString() ?: segment.type,
            )
          }
        }
    }
  }
}

@Composable
private fun InputSegmentsPreviewContent(
  segments: List<InputSegment>,
  leadingSegmentIds: Set<String>,
  modifier: Modifier = Modifier,
  placeholder: String? = null,
  showPlaceholderAfterSegments: Boolean = false,
  singleLine: Boolean = false,
  onClick: (() -> Unit)? = null,
  textStyle: TextStyle = TextStyle(fontSize = 15.sp),
  textColor: Color? = null,
  placeholderStyle: TextStyle = TextStyle(fontSize = 15.sp),
  placeholderColor: Color? = null,
) {
  // Collecting the state makes the preview recompose when the model's registered plugin segment
  // definitions change.
  val model = currentInputAreaModel()
  val state by model.state.collectAsState()
  // If two definitions share a type, associateBy keeps the last one.
  val rendererBySegmentTypeId =
    state.pluginSegments
      .associateBy { it.type }
  // The clickable modifier is added only when a callback exists. It wraps the standalone
  // placeholder or the whole Row/FlowRow, not individual items.
  val contentModifier =
    modifier.then(
      if (onClick != null) {
        Modifier.clickable(onClick = onClick)
      } else {
        Modifier
      },
    )
  // This predicate matches hasRenderableSegments, so both must change together to keep the
  // placeholder decision consistent with what is drawn.
  val renderedSegments =
    segments.filter {
      it is InputSegment.Plugin || (it is InputSegment.Text && it.text.isNotEmpty())
    }

  // When nothing is renderable, the placeholder is shown alone on one line without the 6-unit
  // start padding. If the placeholder is null, nothing at all is emitted.
  if (renderedSegments.isEmpty()) {
    if (placeholder != null) {
      Text(
        text = placeholder,
        modifier = contentModifier,
        style = placeholderStyle,
        color = placeholderColor ?: CozeTheme.colorScheme.text3,
        maxLines = 1,
      )
    }
    return
  }

  // Row keeps everything on one line, with each text item ellipsized. FlowRow wraps items onto new
  // lines with 4 units of vertical spacing between lines.
  if (singleLine) {
    Row(
      modifier = contentModifier,
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
    ) {
      PreviewSegmentItems(
        model = model,
        rendererBySegmentTypeId = rendererBySegmentTypeId,
        renderedSegments = renderedSegments,
        leadingSegmentIds = leadingSegmentIds,
        singleLine = true,
        textStyle = textStyle,
        textColor = textColor,
      )
      // This is reached with the flag set only through the draft overload, where the leading chips
      // are followed by the hint text.
      if (showPlaceholderAfterSegments && placeholder != null) {
        PreviewPlaceholder(
          placeholder = placeholder,
          style = placeholderStyle,
          color = placeholderColor,
          singleLine = true,
        )
      }
    }
  } else {
    FlowRow(
      modifier = contentModifier,
      horizontalArrangement = Arrangement.Start,
      verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    ) {
      PreviewSegmentItems(
        model = model,
        rendererBySegmentTypeId = rendererBySegmentTypeId,
        renderedSegments = renderedSegments,
        leadingSegmentIds = leadingSegmentIds,
        singleLine = false,
        textStyle = textStyle,
        textColor = textColor,
      )
      if (showPlaceholderAfterSegments && placeholder != null) {
        PreviewPlaceholder(
          placeholder = placeholder,
          style = placeholderStyle,
          color = placeholderColor,
          singleLine = false,
        )
      }
    }
  }
}

private fun hasRenderableSegments(segments: List<InputSegment>): Boolean =
  segments.any { segment ->
    segment is InputSegment.Plugin || (segment is InputSegment.Text && segment.text.isNotEmpty())
  }

/**
 * Example: leading [Text "A"] with body [Text ""] and placeholder "Ask" gives true. A body of
 * [Text "hi"] gives false, and a null placeholder always gives false.
 */
internal fun shouldShowPlaceholderAfterLeadingSegments(
  draft: InputDraft,
  placeholder: String?,
): Boolean =
  placeholder != null &&
    hasRenderableSegments(draft.leadingSegments) &&
    !hasRenderableSegments(draft.bodySegments)

@Composable
private fun PreviewPlaceholder(
  placeholder: String,
  style: TextStyle,
  color: Color?,
  singleLine: Boolean,
) {
  // Start padding of 6 separates the hint from the preceding chip. Colour defaults to text3,
  // matching the standalone placeholder.
  Text(
    text = placeholder,
    modifier = Modifier.padding(start = CozeTokens.Spacing.app(6)),
    style = style,
    color = color ?: CozeTheme.colorScheme.text3,
    maxLines = if (singleLine) 1 else Int.MAX_VALUE,
    overflow = if (singleLine) TextOverflow.Ellipsis else TextOverflow.Clip,
  )
}
