/*
 * Exposes formatSearchDateTime as a function value that formats a Long timestamp.
 */
package com.elroren.launcher

import com.elroren.feature.search.formatSearchDateTime

private val CozeSessionSearchDateFormat: (Long) -> String = {
    formatSearchDateTime(it)
}
