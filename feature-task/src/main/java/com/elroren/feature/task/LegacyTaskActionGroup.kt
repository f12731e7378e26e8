/*
 * Groups one message's actions under a type and title, pairing each action with a Boolean flag.
 */
package com.elroren.feature.task

import com.elroren.domain.task.TaskMessageAction

data class LegacyTaskActionGroup(
    val type: String,
    val title: String,
    val actions: List<Pair<TaskMessageAction, Boolean>>,
    val messageId: String
)
