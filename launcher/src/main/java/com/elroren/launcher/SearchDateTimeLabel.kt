/*
 * Turns a millisecond timestamp into a search label through formatSearchDateTime.
 */
package com.elroren.launcher

import com.elroren.feature.search.formatSearchDateTime

internal fun searchDateTimeLabel(millis: Long): String = formatSearchDateTime(millis)
