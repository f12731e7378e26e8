/*
 * Two actions that BrowserTaskDetailPresentation lists in its actions field.
 */
package com.elroren.feature.task

enum class BrowserTaskDetailAction {
    Terminate,
    Takeover,
}
