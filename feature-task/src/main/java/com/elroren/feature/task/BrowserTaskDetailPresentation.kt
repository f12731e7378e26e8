/*
 * Pairs an ordered list of body sections with an ordered list of actions.
 */
package com.elroren.feature.task

data class BrowserTaskDetailPresentation(
    val body: List<BrowserTaskDetailBody>,
    val actions: List<BrowserTaskDetailAction>,
)
