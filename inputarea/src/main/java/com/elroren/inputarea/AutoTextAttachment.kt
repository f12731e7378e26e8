/*
 * Detects when one edit inserts more text than a threshold and turns that text into an in-memory
 * plain-text file attachment. The edited span is found by trimming the common prefix and suffix of
 * the old and new values. That span is then cut out, and the remaining editor text is returned
 * with it.
 */
package com.elroren.inputarea

import kotlin.random.Random

public const val DefaultAutoTextAttachmentThreshold: Int = 3000

/**
 * Only user-input draft updates, or a null action, are eligible.
 */
public fun shouldHandleAutoTextInput(action: InputAreaAction?): Boolean =
  action == null ||
    (action is InputAreaAction.DraftUpdate && action.source == InputAreaDraftUpdateSource.UserInput)

public fun validateAutoTextAttachmentThreshold(threshold: Int): Int {
  threshold.let { require(it >= 0) { "Auto text attachment threshold must be a non-negative number".toString() } }
  return threshold
}

public fun extractOneShotLongTextInput(
  previousValue: String,
  nextValue: String,
  threshold: Int = DefaultAutoTextAttachmentThreshold,
): OneShotLongTextInput? {
  val change = getAutoTextChangeRange(previousValue, nextValue)
  // For example, previous "ab" and next "aXYb" give start 1 and nextEnd 3, so the changed text is
  // "XY".
  val changedText = nextValue.substring(change.previousStart, change.nextEnd)

  // The length must strictly exceed the threshold. Pure deletions give empty text and return null.
  if (changedText.isNotEmpty() && changedText.length > threshold) {
    return OneShotLongTextInput(
      insertedText = changedText,
      insertedStart = change.previousStart,
      retainedEditorValue = nextValue.substring(0, change.previousStart) + nextValue.substring(change.nextEnd),
    )
  }

  return null
}

public fun createAutoTextAttachment(value: String): InputAttachment {
  // Size counts UTF-8 bytes, not characters.
  val bytes = value.encodeToByteArray()

  return InputAttachment(
    id = "auto-text-${Random.nextLong(0, Long.MAX_VALUE).toString(36)}",
    kind = InputAttachmentKind.File,
    name = createAutoTextFileName(value),
    status = InputAttachmentStatus.Local,
    size = bytes.size.toLong(),
    mimeType = AutoTextFileMimeType,
    source = bytes,
    meta = mapOf("autoTextAttachment" to true),
  )
}

public fun createAutoTextFileName(value: String): String {
  // The title is the first line, with a trailing carriage return removed.
  val title = value.substringBefore('\n').removeSuffix("\r").trim()
  // For example, "a/b  c" becomes "a b c" before the cap at 30 characters.
  val safeTitle = title.replace(Regex("[\\\\/:*?\"<>|]"), " ")
    .replace(Regex("\\s+"), " ")
    .trim()
    .take(AutoTextFileTitleMaxLength)

  // A title left empty after cleaning falls back to the fixed prefix.
  return "${safeTitle.ifEmpty { AutoTextFilePrefix }}.$AutoTextFileExtension"
}

private data class AutoTextChangeRange(
  val previousStart: Int,
  val previousEnd: Int,
  val nextEnd: Int,
)

// Locates the edited span by skipping the common prefix and the common suffix of both texts.
private fun getAutoTextChangeRange(previousText: String, nextText: String): AutoTextChangeRange {
  var previousStart = 0
  val maxPrefix = minOf(previousText.length, nextText.length)

  while (previousStart < maxPrefix && previousText[previousStart] == nextText[previousStart]) {
    previousStart += 1
  }

  var suffixLength = 0

  /**
   * The scan stops at the prefix boundary so the suffix never overlaps it. For example, "aa" to
   * "aaa" gives prefix 2, suffix 0 and inserted "a".
   */
  while (
    suffixLength < previousText.length - previousStart &&
    suffixLength < nextText.length - previousStart &&
    previousText[previousText.lastIndex - suffixLength] == nextText[nextText.lastIndex - suffixLength]
  ) {
    suffixLength += 1
  }

  return AutoTextChangeRange(
    previousStart = previousStart,
    previousEnd = previousText.length - suffixLength,
    nextEnd = nextText.length - suffixLength,
  )
}

private const val AutoTextFileExtension = "txt"

private const val AutoTextFilePrefix = "粘贴文本"

private const val AutoTextFileMimeType = "text/plain"

private const val AutoTextFileTitleMaxLength = 30
