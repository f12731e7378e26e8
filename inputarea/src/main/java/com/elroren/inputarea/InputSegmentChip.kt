/*
 * Renders the draft's leading segments as a row of chips, and supplies the chip building blocks
 * that segment plugins can reuse. LeadingInputSegmentWidgets reads the model state and matches
 * each plugin segment to a registered definition by type. It draws that definition's content when
 * there is one, and a plain text chip otherwise. Text segments get a remove button that rewrites
 * the draft through updateState. Body segments are removed differently, by dispatching a
 * DraftUpdate action.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

@Composable
fun LeadingInputSegmentWidgets(
  composeStyleV2: Boolean,
  onReservedWidthChanged: (Int) -> Unit
) {
  val model = currentInputAreaModel()
  val state by model.state.collectAsState()
  // associateBy keeps the last definition when two share a type, so later registrations win.
  val definitions = state.pluginSegments.associateBy { it.type }
  val segments = state.draft.leadingSegments
  // Returning before the Row is composed means onReservedWidthChanged is not called when there are
  // no leading segments, so the caller keeps whatever width was last reported.
  if (segments.isEmpty()) return
  val scope = rememberCoroutineScope()
  Row(
    modifier = Modifier
      .offset(y = CozeTokens.Spacing.app(3))
      // Reports the measured width of the leading widgets.
      .onSizeChanged { size -> onReservedWidthChanged(size.width) },
    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
    verticalAlignment = Alignment.CenterVertically
  ) {
    segments.forEach { segment ->
      Box(
        modifier = Modifier.then(
          if (composeStyleV2) {
            // The extra 12% alpha tint is drawn behind the whole segment only in V2 style,
            // underneath the chip's own grey fill.
            Modifier.background(
              CozeTheme.colorScheme.text1.copy(alpha = 0.12f),
              RoundedCornerShape(CozeTokens.Spacing.app(4))
            )
          } else Modifier
        )
      ) {
        when (segment) {
          is InputSegment.Plugin -> {
            // A plugin segment whose type has no definition, or whose definition has null content,
            // falls through to the generic chip.
            val definition = definitions[segment.type]
            val content = definition?.content
            if (content != null) {
              content(
                InputAreaSegmentScope(
                  model = model,
                  removable = true
                ),
                segment
              )
            } else {
              // The label falls back in order: text, then data's toString, then the type string.
              // For example, with text and data both null and type "file", the label is "file".
              InputSegmentChip(
                label = segment.text ?: segment.data?.toString() ?: segment.type
              )
            }
          }
          is InputSegment.Text -> {
            InputSegmentChip(
              label = segment.text,
              onClick = {
                scope.launch {
                  // Drops this leading segment and rebuilds the segment list from the new draft.
                  model.updateState { current ->
                    val updatedDraft = current.draft.copy(
                      leadingSegments = current.draft.leadingSegments.filterNot { it.id == segment.id }
                    )
                    // The segment list is recomputed from the filtered draft in the same update,
                    // so state never holds a draft and segments that disagree.
                    current.copy(updatedDraft, draftToSegments(updatedDraft))
                  }
                }
              }
            )
          }
        }
      }
    }
    // The spacer sits inside the measured Row, so its 6 units are included in the width reported
    // to onReservedWidthChanged.
    Spacer(Modifier.width(CozeTokens.Spacing.app(6)))
  }
}

@Composable
fun InputSegmentChip(
  label: String,
  modifier: Modifier = Modifier,
  leading: (@Composable () -> Unit)? = null,
  onClick: (() -> Unit)? = null
) {
  // Delegates to the slot overload, placing the optional leading content before the single-line,
  // ellipsized label.
  InputSegmentChip(modifier = modifier, onClick = onClick) {
    leading?.invoke()
    Text(
      text = label,
      color = CozeTheme.colorScheme.text1,
      fontSize = 14.sp,
      fontWeight = FontWeight.Medium,
      lineHeight = 20.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1
    )
  }
}

@Composable
fun InputSegmentChip(
  modifier: Modifier = Modifier,
  onClick: (() -> Unit)? = null,
  content: @Composable RowScope.() -> Unit
) {
  Row(
    modifier = modifier
      .height(CozeTokens.Spacing.app(24))
      .background(
        color = CozeTheme.colorScheme.greyFill2,
        shape = RoundedCornerShape(CozeTokens.Spacing.app(6))
      )
      .padding(
        start = CozeTokens.Spacing.app(8),
        end = if (onClick != null) CozeTokens.Spacing.app(4) else {
          CozeTokens.Spacing.app(8)
        }
      ),
    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
    verticalAlignment = Alignment.CenterVertically
  ) {
    content()
    if (onClick != null) {
      // Only this 18-unit box is clickable, not the whole chip; the 14-unit icon is centered
      // inside it.
      Box(
        modifier = Modifier
          .size(CozeTokens.Spacing.app(18))
          .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
      ) {
        Icon(
          imageVector = CozeIcons.x,
          contentDescription = "删除",
          modifier = Modifier.size(CozeTokens.Spacing.app(14)),
          tint = CozeTheme.colorScheme.text3
        )
      }
    }
  }
}

@Composable
fun RemovableSegmentChip(
  scope: InputAreaSegmentScope,
  segment: InputSegment.Plugin,
  label: String,
  modifier: Modifier = Modifier,
  leading: (@Composable () -> Unit)? = null
) {
  val coroutineScope = rememberCoroutineScope()
  // When the scope is not removable, onDelete is null, so the chip renders with no remove button
  // at all.
  val onDelete: (() -> Unit)? = if (scope.removable) {
    // The lambda is keyed on the coroutine scope, the segment scope and the segment, so it is
    // rebuilt whenever any of them changes and never launches with a stale id.
    remember<() -> Unit>(coroutineScope, scope, segment) {
      {
        coroutineScope.launch {
          removeBodySegmentWithAction(scope.model, segment.id)
        }
      }
    }
  } else {
    null
  }
  InputSegmentChip(
    label = label,
    modifier = modifier,
    leading = leading,
    onClick = onDelete
  )
}

suspend fun removeBodySegmentWithAction(
  model: InputAreaModel,
  segmentId: String
) {
  // Body segments are read from the store at call time. Every segment with a matching id is
  // dropped. If none match, the unchanged list is dispatched anyway.
  val currentSegments = model.store.state.draft.bodySegments
  // The patch sets only bodySegments. Removal here goes through dispatch, while leading-segment
  // removal above edits state directly with updateState.
  model.dispatch(
    InputAreaAction.DraftUpdate(
      InputDraftPatch(bodySegments = currentSegments.filterNot { it.id == segmentId })
    )
  )
}
