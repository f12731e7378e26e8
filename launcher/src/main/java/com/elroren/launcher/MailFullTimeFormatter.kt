/*
 * Wraps formatMailFullTime as a (String) -> String function object.
 */
package com.elroren.launcher

private object MailFullTimeFormatter : (String) -> String by { formatMailFullTime(it) }
