/*
 * Sends SDK logs to the current manager's logger, or to a default one when no manager is set, and
 * prefixes each tag with BDTicketGuard/. Every level method funnels through logInternal, and
 * summarizeException renders an error on one line.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Log

object TGLog {

  /**
   * Re-read on each access, so a manager set later is picked up.
   */
  private val logger: ILogger
    get() = TicketGuardInnerFrameWork.manager?.logger ?: DEFAULT_LOGGER

  private fun withModuleTag(tag: String): String {
    return "BDTicketGuard/$tag"
  }

  private fun getStackTraceLog(throwable: Throwable?): String {
    if (throwable == null) return ""
    return "\n" + Log.getStackTraceString(throwable)
  }

  private fun logInternal(level: Int, tag: String, msg: String, tr: Throwable? = null) {
    val logger = logger
    // Plain loggers have no level or throwable slot, so the level is dropped and the stack trace
    // is appended to the message.
    if (logger is ITicketGuardLogger) {
      logger.log(level, withModuleTag(tag), msg, tr)
    } else {
      logger.log(withModuleTag(tag), msg + getStackTraceLog(tr))
    }
  }

  fun d(tag: String, msg: String) {
    logInternal(Log.DEBUG, tag, msg)
  }

  fun i(tag: String, msg: String) {
    logInternal(Log.INFO, tag, msg)
  }

  fun w(tag: String, msg: String, tr: Throwable?) {
    logInternal(Log.WARN, tag, msg, tr)
  }

  fun w(tag: String, msg: String) {
    logInternal(Log.WARN, tag, msg)
  }

  fun e(tag: String, msg: String, tr: Throwable?) {
    logInternal(Log.ERROR, tag, msg, tr)
  }

  fun e(tag: String, msg: String) {
    logInternal(Log.ERROR, tag, msg)
  }

  /**
   * A cause identical to the exception is skipped; with no cause, an IOException with message
   * timeout yields java.io.IOException: timeout.
   */
  fun summarizeException(e: Throwable?): String {
    if (e == null) {
      return ""
    }
    return e.javaClass.name + (e.message?.let { ": $it" } ?: "") +
        (e.cause?.takeIf { it !== e }?.let { ", cause: [" + it.summarize() + "]" } ?: "")
  }
}
