/*
 * Another function object that hands each string to formatCommerceDateTime.
 */
package com.elroren.launcher

internal object CommerceDateTimeFormatterAlt : (String) -> String by { formatCommerceDateTime(it) }
