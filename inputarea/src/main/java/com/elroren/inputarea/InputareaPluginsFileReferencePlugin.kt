/*
 * Creates, inserts and reads back file-reference plugin segments in the input area draft.
 * createFileReferenceSegment normalizes file data into a segment. insertFileReference puts that
 * segment in the editor and then emits a "file-reference.insert" event. getFileReferenceSegments
 * reads the segments back from the draft body. Loosely typed maps are turned into segment data or
 * insert payloads, and toMentionSlot renders the data as AtMention markup.
 */
package com.elroren.inputarea

import kotlin.random.Random

/**
 * The segment is inserted before the event is emitted, so listeners see it already in the editor.
 * The payload carries the normalized segment data, not the raw argument.
 */
public suspend fun insertFileReference(
  model: InputAreaModel,
  file: FileReferenceSegmentData,
  position: InsertSegmentPosition = InsertSegmentPosition.Cursor,
): InputSegment.Plugin {
  val segment = createFileReferenceSegment(file)
  model.editor.insertSegment(segment, position)
  model.emit(
    "file-reference.insert",
    FileReferenceInsertPayload(
      file = segment.data as FileReferenceSegmentData,
      model = model,
      position = position,
    ),
  )
  return segment
}

/**
 * Returns null only when "name" is not a String. Other absent or wrongly typed fields become null.
 * Meta keys are stringified and null values dropped, e.g. {1:"a", "b":null} becomes {"1":"a"}.
 */
internal fun Map<String, Any?>.toFileReferenceSegmentData(): FileReferenceSegmentData? {
  val name = this["name"] as? String ?: return null
  return FileReferenceSegmentData(
    id = this["id"] as? String,
    fileUri = this["fileUri"] as? String,
    file_uri = this["file_uri"] as? String,
    fileUrl = this["fileUrl"] as? String,
    file_url = this["file_url"] as? String,
    uri = this["uri"] as? String,
    url = this["url"] as? String,
    name = name,
    extension = this["extension"] as? String,
    mimeType = this["mimeType"] as? String,
    size = (this["size"] as? Number)?.toLong(),
    sourceMessageId = this["sourceMessageId"] as? String,
    meta = (this["meta"] as? Map<*, *>)
      ?.entries
      ?.mapNotNull { entry -> entry.value?.let { entry.key.toString() to it } }
      ?.toMap()
      ?: emptyMap(),
  )
}

internal fun Any?.toFileReferenceInsertActionPayload(): FileReferenceInsertActionPayload? {
  if (this is FileReferenceInsertActionPayload) return this
  val source = this as? Map<*, *> ?: return null
  // Any other type of "file", or a map without a string name, makes the whole result null.
  val file = when (val value = source["file"]) {
    is FileReferenceSegmentData -> value
    is Map<*, *> -> value.entries.associate { it.key.toString() to it.value }.toFileReferenceSegmentData()
    else -> null
  } ?: return null
  // A number is truncated, e.g. 2.7 gives Index(2). An unrecognized string returns null.
  val position = when (val value = source["position"]) {
    null, "cursor" -> InsertSegmentPosition.Cursor
    "start" -> InsertSegmentPosition.Start
    "end" -> InsertSegmentPosition.End
    is Number -> InsertSegmentPosition.Index(value.toInt())
    is InsertSegmentPosition -> value
    else -> return null
  }
  return FileReferenceInsertActionPayload(file = file, position = position)
}

internal fun FileReferenceSegmentData.toMentionSlot(): String {
  // A blank name yields an empty string instead of markup.
  val fileName = name.trim().ifEmpty { return "" }
  // Keeps the last path segment, e.g. "dir/a.txt" gives "a.txt", while "dir/" falls back to the
  // full name. Double quotes become single quotes so the attribute values stay delimited.
  val safeName = fileName.substringAfterLast('/').ifEmpty { fileName }.replace('"', '\'')
  val fileUri = (fileUri ?: file_uri ?: uri).orEmpty().replace('"', '\'')
  val fileUrl = (fileUrl ?: file_url ?: url).orEmpty().replace('"', '\'')
  // The identity prefers the uri, then the id, then the trimmed name.
  val identityId = fileUri.ifEmpty { id ?: fileName }.replace('"', '\'')
  return buildString {
    append("{#AtMention file_url=\"")
    append(fileUrl)
    append("\" sub=\"\" id=\"")
    append(identityId)
    append("\" org_id=\"\" name=\"")
    append(safeName)
    append("\" avatar=\"1\" type=\"files\" file_uri=\"")
    append(fileUri)
    append("\" #}")
    append(fileName)
    append("{#/AtMention#}")
  }
}

public fun getFileReferenceSegments(model: InputAreaModel): List<InputSegment.Plugin> {
  return model.state.value.draft.bodySegments
    .filterIsInstance<InputSegment.Plugin>()
    .filter { segment -> segment.type == "file-reference.file" }
}

/**
 * Incremented for each created segment and paired with a random long in the id.
 */
private var fileReferenceSegmentId = 0L

public fun createFileReferenceSegment(file: FileReferenceSegmentData): InputSegment.Plugin {
  val name = file.name.trim().ifEmpty { "未命名文件" }
  // An explicit extension wins. Otherwise the text after the last dot is used, e.g. "Report.PDF"
  // gives "pdf". A name without a dot gives null.
  val extension = (
    file.extension
      ?: name.substringAfterLast('.', missingDelimiterValue = "").takeIf { it.isNotEmpty() }
    )
    ?.removePrefix(".")
    ?.lowercase()
  return InputSegment.Plugin(
    id = "file-reference-${Random.nextLong()}-${fileReferenceSegmentId++}",
    type = "file-reference.file",
    pluginId = "file-reference",
    data = file.copy(
      fileUri = file.fileUri ?: file.file_uri,
      fileUrl = file.fileUrl ?: file.file_url,
      name = name,
      extension = extension,
    ),
  )
}
