package com.elroren.feature.chat

/**
 * A delimiter cell needs at least three dashes and may have a colon at either end, such as
 * ":---:".
 */
private val MarkdownTableDelimiterPattern = Regex("^:?-{3,}:?$")

/**
 * Pads with empty strings or truncates to columnCount. For example, ["a"] with 3 becomes ["a", "",
 * ""].
 */
internal fun List<String>.normalizedTableRow(columnCount: Int): List<String> = when {
  size == columnCount -> this
  size > columnCount -> take(columnCount)
  else -> this + List(columnCount - size) { "" }
}

internal fun List<String>.toTableCells(
  alignments: List<ChatMarkdownTableAlignment>,
): List<ChatMarkdownTableCell> = mapIndexed { index, rawText ->
  ChatMarkdownTableCell(
    inlines = parseChatMarkdownInlines(rawText),
    alignment = alignments.getOrElse(index) { ChatMarkdownTableAlignment.Start },
  )
}

/**
 * Splits a delimited-table row on unescaped column separators. An escaped separator (`\|`) belongs
 * to the cell and is unescaped; a pipe between backtick code-span delimiters also stays in the
 * cell (e.g. `` `a|b` ``). The leading and trailing row delimiters create empty table-edge cells,
 * which are dropped, but an interior empty cell is kept.
 */
internal fun splitMarkdownTableRow(line: String): List<String> {
  var trimmed = line.trim()
  if (trimmed.isEmpty()) return emptyList()

  val cells = mutableListOf<String>()
  val current = StringBuilder()
  var openCodeFence: String? = null
  var currentIndex = 0
  while (currentIndex < trimmed.length) {
    val character = trimmed[currentIndex]
    when {
      character == '\\' && trimmed.getOrNull(currentIndex + 1) == '|' -> {
        current.append('|')
        currentIndex += 2
      }

      character == '`' -> {
        val fence = trimmed.backtickRunAt(currentIndex)
        openCodeFence = when (openCodeFence) {
          // A backtick run opens a code span only if a run of the same length follows it.
          // Otherwise it is literal, and later pipes still split cells.
          null -> if (trimmed.findClosingBacktickRun(fence, currentIndex + fence.length) >= 0) {
            fence
          } else {
            null
          }

          // Only a run of the same length closes the span. Other runs stay inside it as text.
          fence -> null
          else -> openCodeFence
        }
        current.append(fence)
        currentIndex += fence.length
      }

      character == '|' && openCodeFence == null -> {
        cells += current.toString().trim()
        current.clear()
        currentIndex++
      }

      else -> {
        current.append(character)
        currentIndex++
      }
    }
  }
  cells += current.toString().trim()

  // The line is trimmed first, so outer spaces do not keep an edge cell.
  if (trimmed.startsWith('|') && cells.firstOrNull().isNullOrEmpty()) cells.removeAt(0)
  if (trimmed.endsWith('|') && cells.lastOrNull().isNullOrEmpty()) cells.removeAt(cells.lastIndex)
  return cells
}

internal fun chatMarkdownTableStart(
  lines: List<String>,
  lineIndex: Int,
): ChatMarkdownTableStart? {
  // A table needs its header line and a delimiter line right after it.
  if (lineIndex + 1 >= lines.size) return null
  val headerLine = lines[lineIndex]
  val delimiterLine = lines[lineIndex + 1]
  // Both lines must be indented at most three columns and contain an unescaped pipe.
  if (headerLine.markdownIndentWidth() > 3 || delimiterLine.markdownIndentWidth() > 3) return null
  if (!headerLine.containsUnescapedTablePipe() || !delimiterLine.containsUnescapedTablePipe()) {
    return null
  }
  val header = splitMarkdownTableRow(headerLine)
  val delimiters = splitMarkdownTableRow(delimiterLine)
  // The delimiter row must have as many cells as the header. For example, "a|b" over "|---|" is
  // rejected.
  if (header.isEmpty() || delimiters.size != header.size) return null
  // A single invalid delimiter cell makes the whole start null through a non-local return.
  val alignments = delimiters.map { cell -> cell.tableAlignment() ?: return null }
  return ChatMarkdownTableStart(headerCells = header, alignments = alignments)
}

/**
 * Whether this line has a pipe that is neither escaped nor inside a backtick code span.
 */
internal fun String.containsUnescapedTablePipe(): Boolean {
  var openCodeFence: String? = null
  var index = 0
  while (index < length) {
    when {
      this[index] == '\\' && getOrNull(index + 1) == '|' -> index += 2
      this[index] == '`' -> {
        val fence = backtickRunAt(index)
        openCodeFence = when (openCodeFence) {
          null -> if (findClosingBacktickRun(fence, index + fence.length) >= 0) {
            fence
          } else {
            null
          }

          fence -> null
          else -> openCodeFence
        }
        index += fence.length
      }
      this[index] == '|' && openCodeFence == null -> return true
      else -> index++
    }
  }
  return false
}

private fun String.backtickRunAt(startIndex: Int): String {
  var endIndex = startIndex
  while (endIndex < length && this[endIndex] == '`') endIndex++
  return substring(startIndex, endIndex)
}

/** Finds the next backtick run as long as [marker], or returns -1. */
private fun String.findClosingBacktickRun(marker: String, startIndex: Int): Int {
  var index = indexOf('`', startIndex)
  while (index >= 0) {
    val run = backtickRunAt(index)
    // The lengths must match exactly, so "``" does not close "`" and the search goes on.
    if (run.length == marker.length) return index
    index = indexOf('`', startIndex = index + run.length)
  }
  return -1
}

private fun String.tableAlignment(): ChatMarkdownTableAlignment? {
  val delimiter = trim()
  if (!MarkdownTableDelimiterPattern.matches(delimiter)) return null
  return when {
    delimiter.startsWith(':') && delimiter.endsWith(':') -> ChatMarkdownTableAlignment.Center
    // A trailing colon alone means End. A leading colon alone, as in ":---", falls through to
    // Start.
    delimiter.endsWith(':') -> ChatMarkdownTableAlignment.End
    else -> ChatMarkdownTableAlignment.Start
  }
}
