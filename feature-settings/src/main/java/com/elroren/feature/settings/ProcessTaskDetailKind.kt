/*
 * Four kinds of detail target a ProcessTask can reference through detailKind.
 */
package com.elroren.feature.settings

enum class ProcessTaskDetailKind {
    BackgroundTask,
    MobilePlayer,
    BrowserTask,
    ComputerPlayer,
}
