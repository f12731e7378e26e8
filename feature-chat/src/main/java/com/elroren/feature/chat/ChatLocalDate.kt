/*
 * Holds a calendar date as year, month and day, with a separate epoch day value.
 */
package com.elroren.feature.chat

data class ChatLocalDate(
    val year: Int,
    val monthNumber: Int,
    val dayOfMonth: Int,
    val epochDay: Long
)
