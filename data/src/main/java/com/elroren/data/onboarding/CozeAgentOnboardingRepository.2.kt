package com.elroren.data.onboarding

import com.elroren.api.claw_new_tasks.NewTasksNewTaskType
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.longValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.stringValue
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.onboarding.AgentOnboardingSnapshot
import com.elroren.domain.onboarding.AgentOnboardingTaskType
import kotlinx.datetime.Clock

private const val FallbackOpeningLine = "我已经准备好了，先选一件事开始吧。"

private const val FallbackInputTitle = "嗨，我是{Agent}"

private const val MaxVisibleOptions = 3

private const val DefaultSubmitError = "提交失败，请稍后重试"

/**
 * Bumping this changes the key built by optionsKey, so entries written under an older layout are
 * never read again.
 */
private const val OptionsCacheVersion = 4

private const val StateCacheVersion = 1

/**
 * The task type is stored by its enum name, so renaming an AgentOnboardingTaskType entry makes
 * older cached options fail to decode.
 */
private fun AgentOnboardingOption.toCached(): CachedOption = CachedOption(
    id = id,
    title = title,
    description = description,
    prompt = prompt,
    type = type.name,
    pointsRewardAmount = pointsRewardAmount,
    preferenceOptions = preferenceOptions
)

private fun CachedOption.toDomain(): AgentOnboardingOption? {
    // An unrecognised type name drops the option rather than failing the whole cache.
    val taskType = AgentOnboardingTaskType.entries.firstOrNull { it.name == type } ?: return null
    if (id.isBlank() || title.isBlank()) return null
    // A blank prompt is allowed only for the two introduction types; any other option without a
    // prompt is dropped.
    if (prompt.isBlank() && taskType !in setOf(
            AgentOnboardingTaskType.UserIntroduction,
            AgentOnboardingTaskType.AgentIntroduction
        )
    ) return null
    return AgentOnboardingOption(
        id = id,
        title = title,
        description = description,
        prompt = prompt,
        type = taskType,
        pointsRewardAmount = pointsRewardAmount,
        preferenceOptions = preferenceOptions
    )
}

/**
 * A null or unlisted server type falls back to TeaserText, so new server types still produce an
 * option.
 */
private fun NewTasksNewTaskType?.toDomain(): AgentOnboardingTaskType = when (this) {
    NewTasksNewTaskType.UserIntroduction -> AgentOnboardingTaskType.UserIntroduction
    NewTasksNewTaskType.AgentIntroduction -> AgentOnboardingTaskType.AgentIntroduction
    NewTasksNewTaskType.Resumption -> AgentOnboardingTaskType.Resumption
    else -> AgentOnboardingTaskType.TeaserText
}

internal fun OptionsCache.toSnapshot(
    consumedIds: List<String>,
    fromCache: Boolean
): AgentOnboardingSnapshot = AgentOnboardingSnapshot(
    options = options.mapNotNull { it.toDomain() }.filterNot { it.id in consumedIds },
    inputTitle = inputTitle,
    inputPlaceholder = inputPlaceholder,
    actionReportId = actionReportId,
    fromCache = fromCache
)

/**
 * Already-loaded options never count as cached, so fromCache is always false here.
 */
internal fun LoadedOptions.toSnapshot(consumedIds: List<String>): AgentOnboardingSnapshot = AgentOnboardingSnapshot(
    options = options.filterNot { it.id in consumedIds },
    inputTitle = inputTitle,
    inputPlaceholder = inputPlaceholder,
    actionReportId = actionReportId,
    fromCache = false
)

internal fun LoadedOptions.toCache(sessionId: String, agentId: String): OptionsCache = OptionsCache(
    sessionId = sessionId,
    agentId = agentId,
    inputTitle = inputTitle,
    inputPlaceholder = inputPlaceholder,
    actionReportId = actionReportId,
    options = options.map { it.toCached() }
)

internal fun fallbackOptions(): LoadedOptions = LoadedOptions(
    options = listOf(
        AgentOnboardingOption(
            id = "discover-capabilities",
            title = "看看我能做什么",
            description = "根据已安装的能力，推荐 3 件现在就能做的事",
            prompt = "请根据你已安装的能力，推荐 3 件现在就能做的事。",
            type = AgentOnboardingTaskType.AgentIntroduction,
            pointsRewardAmount = null
        ),
        AgentOnboardingOption(
            id = "clarify-idea",
            title = "把一个想法变具体",
            description = "从模糊想法开始，整理成可执行的下一步",
            prompt = "我有一个模糊的想法，请帮我把它整理成具体可执行的下一步。",
            type = AgentOnboardingTaskType.TeaserText,
            pointsRewardAmount = null
        ),
        AgentOnboardingOption(
            id = "start-first-task",
            title = "交给我第一件事",
            description = "从一次真实协作开始",
            prompt = "请先了解我的目标，然后帮我完成第一件真实任务。",
            type = AgentOnboardingTaskType.TeaserText,
            pointsRewardAmount = null
        )
    ),
    inputTitle = FallbackInputTitle,
    inputPlaceholder = FallbackOpeningLine,
    actionReportId = null,
    source = CacheSource.Fallback
)

/**
 * The key holds both the cache version and the session, e.g. version 4 and session "s1" give
 * "agent-onboarding-options:v4:s1".
 */
internal fun optionsKey(sessionId: String): String =
    "agent-onboarding-options:v$OptionsCacheVersion:$sessionId"

internal fun stateKey(sessionId: String): String =
    "agent-onboarding-state:v$StateCacheVersion:$sessionId"

internal fun currentTimeMillis(): Long = Clock.System.now().toEpochMilliseconds()

internal fun DataJsonValue.ObjectValue.toOptionsCache(): OptionsCache? {
    val sessionId = stringValue("sessionId") ?: return null
    val agentId = stringValue("agentId") ?: return null
    val version = longValue("version")?.toInt() ?: return null
    val inputTitle = stringValue("inputTitle") ?: return null
    // A blank title or placeholder rejects the whole cache, not just one field.
    if (inputTitle.isBlank()) return null
    val inputPlaceholder = stringValue("inputPlaceholder") ?: return null
    if (inputPlaceholder.isBlank()) return null
    val actionReportId = stringValue("actionReportId")
    // A missing or malformed options array yields an empty list instead of rejecting the cache.
    val options = arrayValue("options")
        ?.objectValues()
        ?.mapNotNull { it.toCachedOption() }
        .orEmpty()
    return OptionsCache(
        version = version,
        sessionId = sessionId,
        agentId = agentId,
        inputTitle = inputTitle,
        inputPlaceholder = inputPlaceholder,
        actionReportId = actionReportId,
        options = options
    )
}

private fun DataJsonValue.ObjectValue.toCachedOption(): CachedOption? {
    val id = stringValue("id") ?: return null
    val title = stringValue("title") ?: return null
    val description = stringValue("description") ?: ""
    val prompt = stringValue("prompt") ?: ""
    val type = stringValue("type") ?: return null
    // Zero or negative rewards are treated as no reward, and toJson omits a null reward, so the
    // two sides agree.
    val pointsRewardAmount = longValue("pointsRewardAmount")
        ?.takeIf { it > 0L }
    val preferenceOptions = arrayValue("preferenceOptions")
        ?.stringValues()
        .orEmpty()
    return CachedOption(
        id = id,
        title = title,
        description = description,
        prompt = prompt,
        type = type,
        pointsRewardAmount = pointsRewardAmount,
        preferenceOptions = preferenceOptions
    )
}

internal fun DataJsonValue.ObjectValue.toStateCache(): StateCache? {
    val version = longValue("version")?.toInt() ?: return null
    val sessionId = stringValue("sessionId") ?: return null
    val agentId = stringValue("agentId") ?: return null
    val consumedOptionIds = arrayValue("consumedOptionIds")
        ?.stringValues()
        .orEmpty()
    val shownOptionIds = arrayValue("shownOptionIds")
        ?.stringValues()
        .orEmpty()

    return StateCache(
        version = version,
        sessionId = sessionId,
        agentId = agentId,
        consumedOptionIds = consumedOptionIds,
        shownOptionIds = shownOptionIds
    )
}

/**
 * Non-string and blank elements are skipped, so stored id lists never contain empty ids.
 */
private fun DataJsonValue.ArrayValue.stringValues(): List<String> = values.mapNotNull {
    (it as? DataJsonValue.StringValue)?.value?.takeIf { value -> value.isNotBlank() }
}

private fun OptionsCache.toJson(): String = buildString {
    append('{')
    append("\"version\":").append(version)
    append(",\"sessionId\":").append(sessionId.jsonQuoted())
    append(",\"agentId\":").append(agentId.jsonQuoted())
    append(",\"inputTitle\":").append(inputTitle.jsonQuoted())
    append(",\"inputPlaceholder\":").append(inputPlaceholder.jsonQuoted())
    // The field is left out entirely when null rather than written as a JSON null.
    actionReportId?.let { append(",\"actionReportId\":").append(it.jsonQuoted()) }
    append(",\"options\":[")
    // A comma goes before every element except the first, e.g. three options give "[a,b,c]".
    options.forEachIndexed { index, option ->
        if (index > 0) append(',')
        append(option.toJson())
    }
    append("]}")
}

private fun CachedOption.toJson(): String = buildString {
    append('{')
    append("\"id\":").append(id.jsonQuoted())
    append(",\"title\":").append(title.jsonQuoted())
    append(",\"description\":").append(description.jsonQuoted())
    append(",\"prompt\":").append(prompt.jsonQuoted())
    append(",\"type\":").append(type.jsonQuoted())
    pointsRewardAmount?.let { append(",\"pointsRewardAmount\":").append(it) }
    append(",\"preferenceOptions\":").append(preferenceOptions.toJsonArray())
    append('}')
}

private fun StateCache.toJson(): String = buildString {
    append('{')
    append("\"version\":").append(version)
    append(",\"sessionId\":").append(sessionId.jsonQuoted())
    append(",\"agentId\":").append(agentId.jsonQuoted())
    append(",\"consumedOptionIds\":").append(consumedOptionIds.toJsonArray())
    append(",\"shownOptionIds\":").append(shownOptionIds.toJsonArray())
    append('}')
}

private fun List<String>.toJsonArray(): String =
    joinToString(prefix = "[", postfix = "]") { it.jsonQuoted() }

/**
 * Backslash is escaped as well as the quote, so text that already holds escape sequences reads
 * back unchanged.
 */
private fun String.jsonQuoted(): String = buildString {
    append('"')
    this@jsonQuoted.forEach { char ->
        when (char) {
            '\\' -> append("\\\\")
            '"' -> append("\\\"")
            '\b' -> append("\\b")
            '\u000C' -> append("\\f")
            '\n' -> append("\\n")
            '\r' -> append("\\r")
            '\t' -> append("\\t")
            else -> append(char)
        }
    }
    append('"')
}
