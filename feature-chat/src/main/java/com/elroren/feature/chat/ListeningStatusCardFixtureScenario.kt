/*
 * Defines canned listening-session status cards, each keyed by an argument string. from turns an
 * argument into a scenario and falls back to Checking for null or unknown input. serviceEnvelope
 * renders the chosen scenario as the JSON body of a service message, with fixed session and
 * meeting ids.
 */
package com.elroren.feature.chat

enum class ListeningStatusCardFixtureScenario(
    val argument: String,
    val status: String,
    val statusText: String,
    val elapsedText: String? = null,
) {
    Checking(
        argument = "checking",
        status = "checking",
        statusText = "正在检查旁听条件",
    ),
    Preparing(
        argument = "preparing",
        status = "preparing",
        statusText = "正在准备旁听",
    ),
    Recording(
        argument = "recording",
        status = "recording",
        statusText = "已开启旁听，可继续向 Agent 提问",
        elapsedText = "08:32",
    ),
    Generating(
        argument = "generating",
        status = "generating",
        statusText = "录音已结束，正在生成纪要",
        elapsedText = "12:48",
    ),
    Failed(
        argument = "failed",
        status = "failed",
        statusText = "旁听失败，请稍后重试",
    ),
    /**
     * The argument is hyphenated while the status is camelCase, and from matches on the argument
     * only.
     */
    VoiceprintRequired(
        argument = "voiceprint-required",
        status = "voiceprintRequired",
        statusText = "请先录入声纹",
    );

    fun serviceEnvelope(): String {
        // The field carries its own leading comma, so it is appended after status_text only when
        // elapsedText is set. For Recording this renders "status_text":
        // "…","elapsed_text":"08:32", and for Checking nothing is added.
        val elapsedTextField = elapsedText?.let { ",\"elapsed_text\":\"$it\"" }.orEmpty()
        return """
            {
              "message_data": {
                "listening_session_status": {
                  "session_id": "recording-session-fixture",
                  "meeting_id": "meeting-fixture",
                  "status": "$status",
                  "status_text": "$statusText"$elapsedTextField
                }
              }
            }
        """.trimIndent()
    }

    companion object {
        fun from(argument: String?): ListeningStatusCardFixtureScenario =
            entries.firstOrNull { it.argument == argument } ?: Checking
    }
}
