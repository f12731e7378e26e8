/*
 * Closed set of five framework choices; declaration order fixes each ordinal.
 */
package com.elroren.domain.device

enum class NewAgentFramework {
    CozeClaw,
    ClaudeCode,
    Codex,
    OpenClaw,
    Hermes,
}
