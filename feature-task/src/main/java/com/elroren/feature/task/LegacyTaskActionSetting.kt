/*
 * Display settings for one task action type, with each field defaulting to its plain, inactive
 * case.
 */
package com.elroren.feature.task

data class LegacyTaskActionSetting(
    val defaultTitle: String = "",
    val detail: LegacyTaskDetailKind = LegacyTaskDetailKind.None,
    val autoOpen: Boolean = false,
    val showFile: Boolean = false,
    val description: LegacyTaskDescription = LegacyTaskDescription.None,
)
