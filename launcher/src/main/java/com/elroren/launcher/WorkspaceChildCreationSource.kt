/*
 * Lists where a workspace child creation starts, each source with a fixed flow name string.
 */
package com.elroren.launcher

internal enum class WorkspaceChildCreationSource(val flowName: String) {
    Home("home"),
    ChatHeader("chat_header"),
}
