/*
 * Derives two things from a ListeningMinute: which downloads it offers, and a Markdown transcript.
 * availableDownloadKinds maps each attached file to a download kind. Minute and audio files count
 * only when they carry a preview, download URL or URL. A transcript file counts only when some row
 * has non-blank text. toTranscriptMarkdown writes a fixed header, then trims, filters and orders
 * the rows. Every title, time, agent name, speaker and text passes through escapeListeningMarkdown
 * before joining.
 */
package com.elroren.domain.listening

private data class NormalizedTranscriptRow(
  val index: Int,
  val speakerName: String,
  val startedAtMillis: Long?,
  val text: String,
)

fun ListeningMinute.availableDownloadKinds(): Set<ListeningMinuteDownloadKind> = buildSet {
  for (file in files) {
    when (file.kind) {
      ListeningMinuteFileKind.Minute -> {
        if (file.hasDownloadSource()) {
          add(ListeningMinuteDownloadKind.Minute)
        }
      }
      ListeningMinuteFileKind.Transcript -> {
        // Transcript availability comes from the minute's rows, not from the file's own sources.
        if (transcriptRows.any { row -> row.text.isNotBlank() }) {
          add(ListeningMinuteDownloadKind.Transcript)
        }
      }
      ListeningMinuteFileKind.Audio -> {
        if (file.hasDownloadSource()) {
          add(ListeningMinuteDownloadKind.Recording)
        }
      }
      // Marker files never produce a download kind.
      ListeningMinuteFileKind.Markers -> Unit
    }
  }
}

private fun ListeningMinuteFile.hasDownloadSource(): Boolean {
  return !contentPreview.isNullOrBlank() ||
    !downloadUrl.isNullOrBlank() ||
    !url.isNullOrBlank()
}

fun ListeningMinute.toTranscriptMarkdown(agentName: String = ""): String {
  val meetingTitle = title.trim()
  val meetingTime = displayTimeText.trim()
  val agentDisplayName = agentName.trim()
  val markdown = buildList {
    add("# 完整转写")
    add("")
    add("## 会议信息")
    add("")
    add("- 会议：${escapeListeningMarkdown(meetingTitle.ifBlank { "未命名会议" })}")
    add("- 时间：${escapeListeningMarkdown(meetingTime.ifBlank { "--" })}")
    add("- Agent：${escapeListeningMarkdown(agentDisplayName.ifBlank { "--" })}")
    add("")
    add("## 转写正文")
    add("")
  }
  // The index is captured before filtering so it can break ties in the original order. Rows
  // without a start time sort last through Long.MAX_VALUE. For example, start times null, 5, 5
  // come out as 5 (index 1), 5 (index 2), then null (index 0).
  val rows = transcriptRows
    .mapIndexed { index, row ->
      NormalizedTranscriptRow(
        index = index,
        speakerName = row.speakerName.orEmpty().trim().ifBlank { "说话人" },
        startedAtMillis = row.startedAtMillis,
        text = row.text.trim(),
      )
    }
    .filter { it.text.isNotEmpty() }
    .sortedWith(
      compareBy<NormalizedTranscriptRow> { row -> row.startedAtMillis ?: Long.MAX_VALUE }
        .thenBy(NormalizedTranscriptRow::index),
    )
  val body = if (rows.isEmpty()) {
    "暂无转写内容"
  } else {
    rows.joinToString(separator = "\n\n") { row ->
      "${escapeListeningMarkdown(row.speakerName)}:${escapeListeningMarkdown(row.text)}"
    }
  }
  // Trailing blank lines are trimmed and one newline appended, so the result ends with exactly one
  // line break.
  return (markdown + body).joinToString("\n").trimEnd() + "\n"
}

private val LISTENING_MARKDOWN_SPECIAL_CHARACTERS = setOf(
  '\\', '`', '*', '_', '[', ']', '<', '>', '|',
)

private fun escapeListeningMarkdown(value: String): String {
  val escaped = buildString(value.length) {
    value.forEach { character ->
      if (character in LISTENING_MARKDOWN_SPECIAL_CHARACTERS) append('\\')
      append(character)
    }
  }
  // After each special character is escaped, every line is checked for a leading heading, quote,
  // dash-list or numbered-list marker. Its indentation is kept, so "  1. x" becomes "  \1. x".
  return escaped.lineSequence().joinToString(separator = "\n") { line ->
    val firstContentIndex = line.indexOfFirst { !it.isWhitespace() }
      .takeIf { it >= 0 }
      ?: line.length
    val marker = line.drop(firstContentIndex)
    val needsEscape = marker.takeWhile { it == '#' }.let { hashes ->
        hashes.isNotEmpty() && marker.drop(hashes.length).startsWith(" ")
      } ||
      marker.startsWith("> ") ||
      marker.startsWith("- ") ||
      marker.takeWhile(Char::isDigit).let { digits ->
        digits.isNotEmpty() && marker.drop(digits.length).startsWith(". ")
      }
    if (!needsEscape) {
      line
    } else {
      line.take(firstContentIndex) + "\\" + marker
    }
  }
}
