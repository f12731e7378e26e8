/*
 * Outcome of checking a drive write: allowed, allowed after a prompt, or blocked.
 */
package com.elroren.domain.file

enum class DriveWriteDecision {
    Allow,

    AllowAfterPrompt,

    Block,
}
