/*
 * Carries one schedule's text and state fields; instanceStart, frequency and projectName are
 * nullable, and expired, target and commandTarget default to false or null.
 */
package com.elroren.domain.schedule

data class ScheduleManagementItem(
    val id: String,
    val title: String,
    val description: String,
    val ruleText: String,
    val paused: Boolean,
    val instanceStart: String?,
    val status: ScheduleStatus,
    val frequency: String?,
    val highFrequency: Boolean,
    val projectName: String?,
    val expired: Boolean = false,
    val target: ScheduleTarget? = null,
    val commandTarget: ScheduleCommandTarget? = null
)
