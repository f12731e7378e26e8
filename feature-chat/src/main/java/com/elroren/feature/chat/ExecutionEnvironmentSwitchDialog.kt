/*
 * Lists which environment switch dialog shows: None, Sync or Clear.
 */
package com.elroren.feature.chat

enum class ExecutionEnvironmentSwitchDialog {
    None,
    Sync,
    Clear,
}
