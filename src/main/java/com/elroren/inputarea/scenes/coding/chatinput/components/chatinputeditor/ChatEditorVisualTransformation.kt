/*
 * Turns the editor's raw text into display text for a Compose text field, guided by a list of wire
 * nodes: text nodes are copied character for character, while each element node collapses to one
 * transparent em space stretched to a reserved width, tagged with its key and tinted when the
 * selection covers it. filter walks the nodes once, filling two offset tables as it appends, and
 * the returned OffsetMapping reads those tables so caret and selection positions convert in both
 * directions.
 */
package com.elroren.inputarea.scenes.coding.chatinput.components.chatinputeditor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextGeometricTransform
import com.elroren.inputarea.EditorWireNode

/**
 * Nodes are expected in text order, with from and to offsets inside the text given to filter,
 * because those offsets index the offset tables directly.
 */
internal class ChatEditorVisualTransformation(
  private val nodes: List<EditorWireNode>,
  private val selection: TextRange,
  private val reservedWidths: Map<String, Float>,
  private val objectReplacementWidth: Float,
  private val selectedBackground: Color
) : VisualTransformation {
  override fun filter(text: AnnotatedString): TransformedText {
    val original = text.text
    val transformed = AnnotatedString.Builder()
    // Indexed by original offset and holding the transformed offset; length + 1 entries so the
    // caret after the last character has a slot.
    val originalOffsets = IntArray(original.length + 1)
    // Indexed by transformed offset; each appended character adds one entry, so entry i is the
    // original offset just after transformed character i - 1.
    val transformedOffsets = MutableList(1) { 0 }

    nodes.forEach { node ->
      when (node) {
        is EditorWireNode.Text -> {
          node.value.forEachIndexed { index, character ->
              val sourceOffset = node.from + index
              originalOffsets[sourceOffset] = transformed.length
              transformed.append(character)
              transformedOffsets += sourceOffset + 1
          }
        }

        is EditorWireNode.Element -> {
          val objectStart = transformed.length
          // Every original offset inside the element maps to its start, so the caret cannot land
          // inside it. Example: an element spanning 2 to 7 after "ab" maps originals 2 to 6 onto 2
          // and 7 onto 3, and transformed 3 maps back to 7.
          for (offset in node.from until node.to) {
            originalOffsets[offset] = objectStart
          }

          // The element is shown as one invisible em space, stretched to its reserved width.
          transformed.append("\u2003")
          val objectEnd = transformed.length
          val key = CodingChatInputEditor.key(node)
          transformed.addStringAnnotation("coding-chat-editor-element", key, objectStart, objectEnd)
          // Half-open overlap test; min and max let a reversed selection count too, and a
          // collapsed caret never tints.
          val selectionOverlapsNode = !selection.collapsed &&
            node.from < maxOf(selection.start, selection.end) &&
            node.to > minOf(selection.start, selection.end)
          // Ratio of reserved to replacement width, never below 1: a reserved 48 over 16 gives
          // scaleX 3, and a key with no reserved width gives 1.
          val scaleX = ((reservedWidths[key] ?: objectReplacementWidth) / objectReplacementWidth)
            .coerceAtLeast(1f)
          transformed.addStyle(
            SpanStyle(
              color = Color.Transparent,
              background = if (selectionOverlapsNode) selectedBackground else Color.Unspecified,
              textGeometricTransform = TextGeometricTransform(scaleX = scaleX)
            ),
            objectStart,
            objectEnd
          )
          originalOffsets[node.to] = objectEnd
          transformedOffsets += node.to
        }
      }
    }
    originalOffsets[original.length] = transformed.length
    while (transformedOffsets.size <= transformed.length) {
      transformedOffsets += original.length
    }

    return TransformedText(
      text = transformed.toAnnotatedString(),
      offsetMapping = object : OffsetMapping {
        // Out-of-range offsets are clamped to the table ends instead of throwing.
        override fun originalToTransformed(offset: Int): Int =
          originalOffsets[offset.coerceIn(0, originalOffsets.lastIndex)]

        override fun transformedToOriginal(offset: Int): Int =
          transformedOffsets[offset.coerceIn(0, transformedOffsets.lastIndex)]
      }
    )
  }

}
