package com.elroren.data.coding

import com.elroren.api.build_agent_api.ServerCommonContent
import com.elroren.api.build_agent_api.ServerContentEnvDetail
import com.elroren.api.build_agent_api.ServerContentIntegrationDetail
import com.elroren.api.build_agent_api.ServerSkillAuthType
import com.elroren.api.build_agent_api.ServerToolParameters
import com.elroren.domain.coding.CodingChatEnvSetting
import com.elroren.domain.coding.CodingChatIntegration
import com.elroren.domain.coding.CodingChatRepository

// Helpers that merge env settings, map tool names to subtitles and display names,
// parse streamed JSON string values, and check API responses.
// Members declared elsewhere in this class that this code uses:
//   private fun buildQueryMessage(projectId: String, conversationId: String, prompt: List<out CodingChatPromptBlock>, localMessageId: String = localMessageIdProvider()): ClientClientMessage
//   private fun List<ServerDiffBlockItem>?.toDiffBlockText(): String
//   class JsonEscape(val char: Char, val nextIndex: Int)
class CozeCodingChatRepository(
  private val localMessageIdProvider: () -> String,
) : CodingChatRepository {

  private fun CodingChatEnvSetting?.mergeWith(next: CodingChatEnvSetting?): CodingChatEnvSetting? {
    // A null side yields the other side. Otherwise each blank field in next keeps the current
    // value, so a blank can never clear a field.
    val current = this ?: return next
    val nextSetting = next ?: return current
    return current.copy(
      authType = nextSetting.authType.ifBlank { current.authType },
      allowedDomain = nextSetting.allowedDomain.ifBlank { current.allowedDomain },
      platformOAuthName = nextSetting.platformOAuthName.ifBlank { current.platformOAuthName },
      credentialName = nextSetting.credentialName.ifBlank { current.credentialName },
      resultJson = nextSetting.resultJson.ifBlank { current.resultJson },
    )
  }

  private fun ServerToolParameters?.subtitleFor(toolName: String): String {
    return when (toolName) {
      "exec_shell" -> this?.execShell?.command.orEmpty()
      "read_file" -> this?.readFile?.filePath.orEmpty()
      "write_file" -> this?.writeFile?.filePath.orEmpty()
      "edit_file" -> this?.editFile?.filePath.orEmpty()
      "grep_file" -> this?.grepFile?.pattern ?: this?.grepFile?.grepContent.orEmpty()
      "glob_file" -> this?.globFile?.pattern.orEmpty()
      "web_search" -> this?.webSearch?.query.orEmpty()
      "web_fetch" -> this?.webFetch?.url.orEmpty()
      "load_skill" -> this?.loadSkill?.name.orEmpty()
      "exec_sql" -> this?.execSql?.sql.orEmpty()
      else -> ""
    }
  }

  /**
   * Only edit_file gets a subtitle while its arguments are still streaming as raw JSON.
   */
  private fun String?.subtitleForStreamingRequest(toolName: String): String {
    return if (toolName == "edit_file") {
      extractJsonStringValue("file_path").orEmpty()
    } else {
      ""
    }
  }

  private fun String?.extractJsonStringValue(key: String): String? {
    val source = this ?: return null
    // Matches the first occurrence anywhere in the text, including inside another value, and never
    // checks nesting.
    val keyIndex = source.indexOf("\"$key\"")
    if (keyIndex < 0) return null
    // Skips the quoted key: for "file_path" (9 chars) found at index 0, this gives 11, the index
    // just past its closing quote.
    var index = keyIndex + key.length + 2
    while (source.getOrNull(index)?.isWhitespace() == true) index += 1
    if (source.getOrNull(index) != ':') return null
    index += 1
    while (source.getOrNull(index)?.isWhitespace() == true) index += 1
    if (source.getOrNull(index) != '"') return null
    index += 1
    // A closed string is returned as is; an unterminated (still streaming) one only if not blank.
    return buildString {
      while (index < source.length) {
        val char = source[index]
        index += 1
        when (char) {
          '"' -> return toString()
          '\\' -> {
            // A backslash at the end of partial input ends the scan, and the text read so far is
            // returned if not blank.
            val escaped = source.readJsonEscapedChar(index) ?: break
            append(escaped.char)
            index = escaped.nextIndex
          }

          else -> append(char)
        }
      }
    }.takeIf(String::isNotBlank)
  }

  private fun String.readJsonEscapedChar(index: Int): JsonEscape? {
    return when (val char = getOrNull(index) ?: return null) {
      'b' -> JsonEscape('\b', index + 1)
      'f' -> JsonEscape('\u000C', index + 1)
      'n' -> JsonEscape('\n', index + 1)
      'r' -> JsonEscape('\r', index + 1)
      't' -> JsonEscape('\t', index + 1)
      'u' -> {
        val hex = substringOrNull(index + 1, index + 5) ?: return null
        val code = hex.toIntOrNull(radix = 16) ?: return null
        JsonEscape(code.toChar(), index + 5)
      }

      '"', '\\', '/' -> JsonEscape(char, index + 1)
      else -> JsonEscape(char, index + 1)
    }
  }

  private fun String.substringOrNull(startIndex: Int, endIndex: Int): String? {
    return if (startIndex >= 0 && endIndex <= length && startIndex <= endIndex) substring(startIndex, endIndex) else null
  }

  /**
   * Joins the non-null parts with newlines in a fixed order: text, json, console, diff, diff
   * blocks, file.
   */
  private fun ServerCommonContent?.bodyText(): String {
    return listOf(
      this?.content?.text?.takeIf { it.isNotBlank() },
      this?.content?.json?.takeIf { it.isNotBlank() },
      this?.content?.console?.takeIf { it.isNotBlank() },
      this?.content?.diff?.takeIf { it.isNotBlank() },
      this?.content?.diffBlock?.diffBlocks.toDiffBlockText(),
      this?.content?.file?.takeIf { it.isNotBlank() },
    )
      .filterNotNull()
      .joinToString(separator = "\n")
  }

  /**
   * Unknown tool names are shown as they are.
   */
  private fun String.displayToolName(): String {
    return when (this) {
      "search_runtime_log" -> "搜索运行日志"
      "integration_search" -> "搜索集成"
      "skill_credentials" -> "技能凭据"
      "load_skill" -> "加载技能"
      "select_design_style" -> "风格选择"
      "test_run" -> "运行测试"
      "notify_user" -> "画板预览"
      "exec_shell" -> "执行命令"
      "exec_sql" -> "SQL 执行"
      "read_file" -> "阅读文件"
      "glob_file" -> "查找文件"
      "grep_file" -> "搜索内容"
      "web_fetch" -> "抓取网页"
      "web_search" -> "网络搜索"
      "switch_mode" -> "切换模式"
      "ask_user" -> "需要确认"
      "generate_image" -> "生成图片"
      "read_image" -> "读取图片"
      "edit_file" -> "编辑文件"
      "write_file" -> "创建文件"
      "write_todos" -> "写入待办"
      "integration_detail" -> "集成详情"
      else -> this
    }
  }

  private fun ServerCommonContent?.inferToolName(): String {
    return when {
      // Order matters: content that has both a diff and a file is treated as edit_file.
      !this?.content?.diff.isNullOrBlank() -> "edit_file"
      this?.content?.diffBlock != null -> "edit_file"
      !this?.content?.file.isNullOrBlank() -> "read_file"
      !this?.content?.console.isNullOrBlank() -> "exec_shell"
      else -> ""
    }
  }

  private fun ServerContentEnvDetail?.toEnvSetting(): CodingChatEnvSetting? {
    if (this == null) return null
    return CodingChatEnvSetting(
      authType = when (authType) {
        // A missing auth type becomes blank, which mergeWith treats as no value.
        null -> ""
        ServerSkillAuthType.OAuth -> "OAuth"
        ServerSkillAuthType.APIKey -> "APIKey"
        ServerSkillAuthType.WechatOfficialAccount -> "WechatOfficialAccount"
      },
      allowedDomain = allowedDomain.orEmpty(),
      platformOAuthName = platformOauthInfo?.displayName.orEmpty(),
      credentialName = credentialName.orEmpty(),
    )
  }

  private fun ServerContentIntegrationDetail?.toIntegration(): CodingChatIntegration? {
    if (this == null) return null
    return CodingChatIntegration(
      id = id.orEmpty(),
      displayName = displayName.orEmpty(),
      desc = desc.orEmpty(),
      iconUrl = iconUrl.orEmpty(),
    )
  }

  private fun ensureSuccess(code: Double?, message: String?, fallback: String) {
    // A null code counts as success. Any nonzero code throws, using the server message unless it
    // is blank.
    if (code != null && code != 0.0) {
      throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
    }
  }

  private fun ensureSuccess(code: String?, message: String?, fallback: String) {
    if (code != null && code != "0") {
      throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
    }
  }

  private fun requireQueueIds(projectId: String, conversationId: String) {
    require(projectId.isNotBlank()) { "项目 ID 为空" }
    require(conversationId.isNotBlank()) { "会话 ID 为空" }
  }

  private fun ensureQueueSuccess(code: String?, message: String?, fallback: String) {
    // Unlike the String ensureSuccess, a blank code also counts as success here.
    if (!code.isNullOrBlank() && code != "0") {
      throw IllegalStateException(message?.takeIf(String::isNotBlank) ?: fallback)
    }
  }
}
