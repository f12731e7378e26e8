package com.elroren.inputarea

/**
 * Lists the two local agent families, each with its string value.
 */
enum class LocalAgentAuthorizationFamily(val value: String) {
    Codex("codex"),
    Claude("claude"),
}
