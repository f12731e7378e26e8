/*
 * Always returns false on this Android variant, regardless of any state.
 */
package com.elroren.feature.email

fun keepEmailHtmlPlainTextFallback(): Boolean = false
