/*
 * Turns domain agent templates and fixed framework and runtime tables into UI option models, and
 * gives each template a stable avatar gradient picked by hashing its id into agentAvatarGradients.
 * Cloud framework options are mapped to NewAgentFramework by id, and drive-binding support is
 * decided through that same mapping. When a local agent needs a name, one is built by joining a
 * random nickname and a random role from two built-in word lists.
 */
package com.elroren.feature.agent

import androidx.compose.ui.graphics.Color
import com.elroren.domain.device.AgentTemplate
import com.elroren.domain.device.NewAgentFramework
import torletor.features_agent.generated.resources.Res
import torletor.features_agent.generated.resources.new_agent_claude_code
import torletor.features_agent.generated.resources.new_agent_codex_cli
import torletor.features_agent.generated.resources.new_agent_hermes
import torletor.features_agent.generated.resources.new_agent_openclaw
import kotlin.random.Random

const val BLANK_AGENT_TEMPLATE_ID = "coze-agent-blank"

/**
 * Returns null when the template's name or id is blank, so callers get options only for usable
 * templates; the short name is the first character of the display name.
 */
internal fun AgentTemplate.toOption(): AgentTemplateOption? {
    val displayName = name.takeIf(String::isNotBlank) ?: return null
    // The gradient is looked up before the id is checked, so a blank id still hashes, to slot 0,
    // before the function returns null.
    val gradient = agentAvatarGradients[agentTemplateColorIndex(id)]
    return AgentTemplateOption(
        id = id.takeIf(String::isNotBlank) ?: return null,
        defaultName = displayName,
        name = displayName,
        shortName = displayName.take(1),
        color = gradient.first,
        gradientEndColor = gradient.second,
        iconUrl = iconUrl,
        description = description,
        coreFeatures = coreFeatures,
        installUserCount = installUserCount,
        skills = skills,
        plugins = plugins,
        mcps = mcps,
    )
}

internal val agentAvatarGradients = listOf(
    Color(0xFF6366F1) to Color(0xFF8B5CF6),
    Color(0xFFF59E0B) to Color(0xFFEF4444),
    Color(0xFF10B981) to Color(0xFF3B82F6),
    Color(0xFFEC4899) to Color(0xFF8B5CF6),
    Color(0xFF14B8A6) to Color(0xFF06B6D4),
    Color(0xFFF97316) to Color(0xFFFACC15),
)

/**
 * Holds the first five gradients, leaving out the last pair.
 */
internal val agentSkillAvatarGradients = agentAvatarGradients.dropLast(1)

// Stable gradient slot derived from the id's string hash.
internal fun agentTemplateColorIndex(id: String): Int {
    // Builds a 31-multiplier string hash that wraps on Int overflow, then takes its absolute value
    // as a Long so a negative hash still gives a valid index. Example: "ab" gives 31*97+98 = 3105,
    // and 3105 % 6 = 3, so it maps to slot 3.
    var hash = 0
    id.forEach { char ->
        hash = 31 * hash + char.code
    }
    return (hash.toLong().let { value -> if (value == Long.MIN_VALUE) Long.MAX_VALUE else kotlin.math.abs(value) } % agentAvatarGradients.size).toInt()
}

internal val blankAgentTemplateOption = AgentTemplateOption(
    id = BLANK_AGENT_TEMPLATE_ID,
    defaultName = "直接创建",
    name = "新 Agent",
    shortName = "+",
    color = Color(0xFF171719),
    description = "自由定义 Agent 的扩展能力",
)

internal val cloudFrameworkOptions = listOf(
    AgentFrameworkOption(
        id = "claude-code",
        name = "Claude Code",
        description = "复杂代码库理解与工程开发",
        badge = null,
        color = Color(0xFFF97316),
        icon = Res.drawable.new_agent_claude_code,
    ),
    AgentFrameworkOption(
        id = "codex-cli",
        name = "Codex CLI",
        description = "在终端中读取、修改并运行代码",
        badge = null,
        color = Color(0xFF111827),
        icon = Res.drawable.new_agent_codex_cli,
    ),
    AgentFrameworkOption(
        id = "openclaw",
        name = "OpenClaw",
        description = "自主规划并执行多步骤任务",
        badge = null,
        color = Color(0xFF14B8A6),
        icon = Res.drawable.new_agent_openclaw,
    ),
    AgentFrameworkOption(
        id = "hermes",
        name = "Hermes",
        description = "复杂任务规划与工具协作",
        badge = null,
        color = Color(0xFF6366F1),
        icon = Res.drawable.new_agent_hermes,
    ),
)

internal val localRuntimeOptions = listOf(
    LocalRuntimeOption(
        id = "claude-code",
        name = "Claude Code",
        description = "本地 Claude Code 运行环境",
        framework = NewAgentFramework.ClaudeCode,
        color = Color(0xFFF97316),
        icon = Res.drawable.new_agent_claude_code,
    ),
    LocalRuntimeOption(
        id = "codex-cli",
        name = "Codex CLI",
        description = "本地 Codex CLI 运行环境",
        framework = NewAgentFramework.Codex,
        color = Color(0xFF111827),
        icon = Res.drawable.new_agent_codex_cli,
    ),
    LocalRuntimeOption(
        id = "openclaw",
        name = "OpenClaw",
        description = "本地 OpenClaw 运行环境",
        framework = NewAgentFramework.OpenClaw,
        color = Color(0xFF14B8A6),
        icon = Res.drawable.new_agent_openclaw,
    ),
    LocalRuntimeOption(
        id = "hermes",
        name = "Hermes",
        description = "本地 Hermes 运行环境",
        framework = NewAgentFramework.Hermes,
        color = Color(0xFF6366F1),
        icon = Res.drawable.new_agent_hermes,
    ),
)

/**
 * Returns true only when a listed option's id falls through to the CozeClaw else branch of
 * toNewAgentFramework; an id that isn't listed finds no option and gives false.
 */
internal fun cloudFrameworkSupportsDriveBinding(frameworkId: String): Boolean =
    cloudFrameworkOptions.firstOrNull { it.id == frameworkId }?.toNewAgentFramework() == NewAgentFramework.CozeClaw

/**
 * Any id not matched below maps to CozeClaw.
 */
internal fun AgentFrameworkOption.toNewAgentFramework(): NewAgentFramework =
    when (id) {
        "claude-code" -> NewAgentFramework.ClaudeCode
        "codex-cli" -> NewAgentFramework.Codex
        "openclaw" -> NewAgentFramework.OpenClaw
        "hermes" -> NewAgentFramework.Hermes
        else -> NewAgentFramework.CozeClaw
    }

/**
 * trimIndent drops the leading and trailing blank lines of the raw string, so splitting on
 * whitespace gives no empty entries.
 */
private val localAgentFallbackNicknames = """
    松果 小鲸 栗子 星河 云朵 橘猫 青柠 北极星 风铃 竹影 小鹿 白塔 海盐 山茶 银杏 月桂
    小舟 薄荷 雨燕 小满 晴空 灰鲸 琥珀 小雪 蓝莓 白桦 柿子 晚霞 潮汐 雪松 苔藓 云雀
    麦穗 石楠 朝露 碧螺 枫叶 溪流 暖阳 星辰 萤火 椰风 霜降 桃核 芦苇 冰川 鹤鸣 白露
    檀木 沙棘 月牙 松针 春笋 藤萝 鲸落 苏木 杉木 蒲公英 梨花 雪兔
    """.trimIndent().split(Regex("\\s+"))

private val localAgentFallbackRoles = """
    助手 管家 搭子 参谋 整理师 执行员 观察员 记录官 协调员 值班员 领航员 陪练 联络官
    归档师 巡查员 调度员 分拣员 策划师 哨兵 守护者 导航员 伙伴 顾问 传令官 指引员
    """.trimIndent().split(Regex("\\s+"))

internal fun generateLocalAgentFallbackName(): String =
    localAgentFallbackName(
        nicknameIndex = Random.nextInt(localAgentFallbackNicknames.size),
        roleIndex = Random.nextInt(localAgentFallbackRoles.size),
    )

/**
 * Indices must be within the list sizes or the list lookup throws. The two words are joined with
 * no separator, so indices 0 and 0 give "松果助手".
 */
internal fun localAgentFallbackName(nicknameIndex: Int, roleIndex: Int): String {
    val nickname = localAgentFallbackNicknames[nicknameIndex]
    val role = localAgentFallbackRoles[roleIndex]
    return nickname + role
}
