/*
 * Whether an owner change was accepted, with any jobs it carries.
 */
package com.elroren.feature.settings

import kotlinx.coroutines.Job

internal data class InsiteNotificationOwnerTransition(
    val accepted: Boolean,
    val tasks: List<Job> = emptyList(),
)
