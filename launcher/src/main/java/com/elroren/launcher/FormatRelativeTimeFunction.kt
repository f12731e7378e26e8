/*
 * Holds formatRelativeTime as a private Long-to-String function value.
 */
package com.elroren.launcher

private val formatRelativeTimeFunction: (Long) -> String = ::formatRelativeTime
