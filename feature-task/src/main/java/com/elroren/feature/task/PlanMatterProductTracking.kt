/*
 * Builds product-tracking events for task pages and plan items, each a name plus a
 * string-to-string property map. Most builders go through taskProductTrackingEvent, and the
 * common-action builder adds shared action and component keys that callers can extend. The plan
 * item and date builders construct events directly without a name. File types are taken from the
 * file extension first, then from the MIME type. reportSafely sends an event and hides every
 * failure except cancellation; a separate helper decides whether a plan item is visible enough to
 * count.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskFile
import com.elroren.domain.task.TaskPlanItem
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.datetime.LocalDate

/** 当组件不需要 product tracking 集成时使用的默认 reporter。 */
val NoopPlanMatterProductTrackingReporter: PlanMatterProductTrackingReporter = PlanMatterProductTrackingReporter {}

internal fun taskProductTrackingEvent(
  name: String,
  properties: Map<String, String>,
): PlanMatterProductTrackingEvent = PlanMatterProductTrackingEvent(name = name, properties = properties)

internal fun taskQuerySubmitTrackingEvent(
  queryId: String,
  fromTypes: List<String> = emptyList(),
  fromVoice: Boolean = false,
  fromTitle: String? = null,
): PlanMatterProductTrackingEvent {
  // buildMap keeps insertion order, and query_id and from_voice are always present, with
  // from_voice encoded as "1" or "0".
  val properties = buildMap {
    put("query_id", queryId)
    put("from_voice", if (fromVoice) "1" else "0")
    // Blank types are dropped before joining, and the key is omitted when none remain; for example
    // ["file", "", "image"] becomes "file,image".
    fromTypes.filter(String::isNotBlank).takeIf(List<String>::isNotEmpty)?.let { types ->
      put("from_type", types.joinToString(","))
    }
    // A null or blank title omits from_title rather than sending an empty value.
    fromTitle?.takeIf(String::isNotBlank)?.let { title -> put("from_title", title) }
  }
  return taskProductTrackingEvent(name = "query_submit", properties = properties)
}

internal fun taskVoiceEditTrackingEvent(): PlanMatterProductTrackingEvent =
  taskProductTrackingEvent(name = "space_chatbox_action", properties = mapOf("action" to "edit_voice_input"))

internal fun taskInputAreaInteractionTrackingEvent(component: String): PlanMatterProductTrackingEvent =
  taskProductTrackingEvent(
    name = "space_chatbox_action",
    properties = mapOf("action" to "click", "component" to component),
  )

/**
 * Negative durations are clamped to zero, so -5 ms is sent as "0".
 */
internal fun taskViewTrackingEvent(
  taskId: String,
  durationMillis: Long,
  from: String,
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "task_view",
  properties = mapOf(
    "task_id" to taskId,
    "duration" to durationMillis.coerceAtLeast(0L).toString(),
    "from" to from,
  ),
)

/**
 * A known explicit source wins; otherwise the previous route decides. For example, explicitSource
 * "share" with "/history" gives "task_list", and null with "/home" gives "create_task".
 */
internal fun taskViewSource(
  explicitSource: String?,
  previousPath: String,
): String = when {
  // The set holds no null, so a successful membership test means requireNotNull cannot throw here.
  explicitSource in setOf("create_task", "task_list", "push") -> requireNotNull(explicitSource)
  previousPath in setOf("/conversation/list", "/session-list", "/history") -> "task_list"
  else -> "create_task"
}

/**
 * The empty strings keep these keys present in every folder event.
 */
internal fun taskFileEntryTrackingEvent(
  taskId: String,
  action: String,
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "space_query_page_action",
  properties = mapOf(
    "task_id" to taskId,
    "action" to action,
    "component" to "folder",
    "component_title" to "",
    "card_type" to "",
    "message_id" to "",
  ),
)

internal fun taskPlanConfirmationTrackingEvent(
  taskId: String,
  reactive: Boolean,
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "space_query_page_action",
  properties = mapOf(
    "task_id" to taskId,
    "action" to "show",
    "component" to if (reactive) "reactive_card" else "activate_card",
  ),
)

internal fun taskBrowserStepTrackingEvent(
  taskId: String,
  messageId: String,
  action: String,
  component: TaskBrowserTrackingComponent,
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "space_query_page_action",
  properties = mapOf(
    "task_id" to taskId,
    "action" to action,
    "component_title" to component.title,
    "card_type" to "浏览器",
    "message_id" to messageId,
    "component" to "hist_step_card",
  ),
)

/**
 * Suggestion-specific keys are passed as extras, so they are added after action, component and
 * component_title.
 */
internal fun taskSuggestionTrackingEvent(
  action: String,
  messageId: String,
  suggestionType: String,
  title: String,
  files: List<TaskFile>,
): PlanMatterProductTrackingEvent = taskCommonActionTrackingEvent(
  action = action,
  component = "task_sug",
  componentTitle = title,
  properties = buildMap {
    put("message_id", messageId)
    put("sug_type", suggestionType)
    put("query_file_type", taskSuggestionFileTypes(files))
  },
)

internal fun taskSkillRatingSuggestionTrackingEvent(
  action: String,
  skillId: String,
  title: String,
): PlanMatterProductTrackingEvent = taskCommonActionTrackingEvent(
  action = action,
  component = "rating_guide_sug",
  componentTitle = title,
  properties = mapOf("skill_id" to skillId),
)

internal fun taskSkillRatingSubmitTrackingEvent(
  skillId: String,
  score: Int,
): PlanMatterProductTrackingEvent = taskCommonActionTrackingEvent(
  action = "rate_submit",
  component = "rating_button_task",
  properties = mapOf(
    "score" to score.toString(),
    "from_position" to "task_rating",
    "skill_id" to skillId,
  ),
)

internal fun taskShareTrackingEvent(
  taskId: String,
  shareId: String,
  shared: Boolean,
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "space_share_front",
  properties = mapOf(
    "task_id" to taskId,
    "share_item_type" to "task",
    "share_source" to "system",
    "is_share" to shared.toString(),
    "share_id" to shareId,
  ),
)

internal fun taskPlanTabTrackingEvent(
  taskId: String,
  tab: String,
): PlanMatterProductTrackingEvent = taskCommonActionTrackingEvent(
  action = "click",
  component = "plan_tab",
  componentTitle = tab,
  taskId = taskId,
)

internal fun taskPlanRestartTrackingEvent(): PlanMatterProductTrackingEvent = taskCommonActionTrackingEvent(
  action = "click",
  component = "button",
  componentTitle = "长期计划详情页重启计划",
)

/**
 * distinct keeps the first occurrence of each type, so two PNGs and a PDF give ["image","pdf"],
 * and an empty list gives "[]".
 */
internal fun taskSuggestionFileTypes(files: List<TaskFile>): String =
  files.map(::taskProductFileType).distinct().joinToString(prefix = "[", postfix = "]", separator = ",") { type ->
    "\"$type\""
  }

internal fun taskProductFileType(file: TaskFile): String {
  // The text after the last dot is matched case-insensitively, so "Report.PDF" maps to "pdf". A
  // name without a dot yields "", which maps to "unknown" and is turned into null so the MIME
  // fallback applies.
  val extensionType = file.name.substringAfterLast('.', "")
    .lowercase(Locale.ROOT)
    .toTaskProductFileType()
    .takeUnless { it == "unknown" }
  // The MIME type is trimmed and lowercased; if it is blank too, the result is "unknown".
  val mimeType = file.type.trim().lowercase(Locale.ROOT).takeIf(String::isNotBlank)
  return extensionType ?: mimeType ?: "unknown"
}

/**
 * Any unlisted extension returns "unknown", which taskProductFileType treats as missing.
 */
private fun String.toTaskProductFileType(): String = when (this) {
  "pdf" -> "pdf"
  "md" -> "markdown"
  "mdx" -> "mdx"
  "png", "jpg", "jpeg", "webp", "heic", "gif" -> "image"
  "mp3", "m4a", "wav", "aiff", "aac" -> "audio"
  "mp4", "mov", "avi", "mpeg", "flv", "mkv", "webm", "wmv", "m4v", "ogv", "3gp", "ogm", "ogg" -> "video"
  "doc", "docx" -> "doc"
  "xls", "xlsx", "xlsb", "xlsm", "csv", "ods" -> "excel"
  "ppt", "pptx" -> "ppt"
  "txt" -> "text"
  "zip", "rar", "7z", "tar", "gz", "bz2", "xz" -> "zip"
  else -> "unknown"
}

/**
 * A null title omits component_title, but an empty title is kept. A null or blank taskId omits
 * task_id.
 */
internal fun taskCommonActionTrackingEvent(
  action: String,
  component: String,
  componentTitle: String? = null,
  taskId: String? = null,
  properties: Map<String, String> = emptyMap(),
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "space_common_page_action",
  properties = buildMap {
    put("action", action)
    put("component", component)
    componentTitle?.let { title -> put("component_title", title) }
    taskId?.takeIf(String::isNotBlank)?.let { nonBlankTaskId -> put("task_id", nonBlankTaskId) }
    // putAll runs last, so caller-supplied properties overwrite action, component or any earlier
    // key with the same name.
    putAll(properties)
  },
)

/**
 * file_name keeps only the part after the last '/', so "a/b/c.pdf" is sent as "c.pdf".
 */
internal fun taskFileTrackingEvent(
  taskId: String,
  file: TaskFile,
  fileAction: String,
  from: String,
): PlanMatterProductTrackingEvent = taskProductTrackingEvent(
  name = "space_file_action",
  properties = mapOf(
    "task_id" to taskId,
    "file_name" to file.name.substringAfterLast('/'),
    "file_type" to taskProductFileType(file),
    "uri" to file.uri,
    "file_action" to fileAction,
    "from" to from,
  ),
)

/**
 * CancellationException is rethrown so coroutine cancellation still propagates; every other
 * Throwable from report is swallowed.
 */
internal fun PlanMatterProductTrackingReporter.reportSafely(event: PlanMatterProductTrackingEvent) {
  try {
    report(event)
  } catch (cancellationException: CancellationException) {
    throw cancellationException
  } catch (_: Throwable) {
    // Product tracking must never interfere with the user's PlanMatter interaction.
  }
}

/**
 * componentTitle defaults to the item title, and file_uri is added only when a URI is given. The
 * item's id, title and numeric status travel separately in itemInfo.
 */
internal fun planMatterItemTrackingEvent(
  taskId: String,
  item: TaskPlanItem,
  action: String,
  component: String = "item_card",
  componentTitle: String = item.title,
  fileUri: String? = null,
): PlanMatterProductTrackingEvent = PlanMatterProductTrackingEvent(
  properties = buildMap {
    put("task_id", taskId)
    put("action", action)
    put("component", component)
    put("component_title", componentTitle)
    fileUri?.let { uri -> put("file_uri", uri) }
  },
  itemInfo = PlanMatterTrackingItemInfo(
    id = item.id,
    title = item.title,
    status = item.status.toPlanMatterStatusWireValue(),
  ),
)

/**
 * Month and day are not zero-padded, so the fifth of March is sent as the year followed by "-3-5".
 */
internal fun planMatterDateTrackingEvent(
  taskId: String,
  date: LocalDate,
): PlanMatterProductTrackingEvent = PlanMatterProductTrackingEvent(
  properties = mapOf(
    "task_id" to taskId,
    "action" to "click",
    "component" to "date",
    "date" to "${date.year}-${date.monthNumber}-${date.dayOfMonth}",
  ),
)

internal fun isPlanMatterItemAtLeastThirtyPercentVisible(
  itemOffset: Int,
  itemSize: Int,
  viewportStartOffset: Int,
  viewportEndOffset: Int,
): Boolean {
  // A zero or negative size is never counted as visible, which also avoids comparing against a
  // zero size.
  if (itemSize <= 0) {
    return false
  }
  // This is the overlap between the item span and the viewport span; when they do not intersect,
  // the negative difference is clamped to zero.
  val visibleSize = (minOf(itemOffset + itemSize, viewportEndOffset) - maxOf(itemOffset, viewportStartOffset))
    .coerceAtLeast(0)
  // Integer arithmetic tests visible/size >= 0.3 without floating point. With size 100, a viewport
  // from 0 to 500 and offset -75, 25 pixels show and 250 < 300 is false. At offset -70, 30 pixels
  // show and 300 >= 300 is true.
  return visibleSize * 10 >= itemSize * 3
}

/**
 * Matching is case-insensitive, and any unrecognized status is sent as 0.
 */
private fun String.toPlanMatterStatusWireValue(): Int = when (lowercase(Locale.ROOT)) {
  "pending" -> 1
  "running" -> 2
  "completed" -> 3
  "failed" -> 4
  "canceled", // 协议别名映射到同一个稳定上报值。
  "cancelled", // 协议别名映射到同一个稳定上报值。
  -> 5

  else -> 0
}
