/*
 * Wraps formatCommerceDateTime as a (String) -> String object through delegation.
 */
package com.elroren.launcher

internal object CommerceDateTimeFormatter : (String) -> String by { formatCommerceDateTime(it) }
