package com.elroren.inputarea

/**
 * Lists the three dictation phases: idle, recording and stopping.
 */
enum class DictationStatus {
    Idle,
    Recording,
    Stopping,
}
