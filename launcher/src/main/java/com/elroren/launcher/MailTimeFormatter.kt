/*
 * Wraps formatMailTime as a (String) -> String function object.
 */
package com.elroren.launcher

private object MailTimeFormatter : (String) -> String by { formatMailTime(it) }
