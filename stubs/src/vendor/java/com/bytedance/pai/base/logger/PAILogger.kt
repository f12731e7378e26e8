// Stand-in for the PAI base SDK's loggers (com.bytedance.pai.base.logger): DefaultLogImpl writes through
// android.util.Log, PAILogger hands each line to the logger PAIBase was given.
package com.bytedance.pai.base.logger

import android.util.Log
import com.bytedance.pai.base.PAIBase

object DefaultLogImpl : PAILogInterface {
    override fun v(tag: String, msg: String) { Log.v(tag, msg) }
    override fun v(tag: String, msg: String, tr: Throwable?) { Log.v(tag, msg, tr) }
    override fun d(tag: String, msg: String) { Log.d(tag, msg) }
    override fun d(tag: String, msg: String, tr: Throwable?) { Log.d(tag, msg, tr) }
    override fun i(tag: String, msg: String) { Log.i(tag, msg) }
    override fun i(tag: String, msg: String, tr: Throwable?) { Log.i(tag, msg, tr) }
    override fun w(tag: String, msg: String) { Log.w(tag, msg) }
    override fun w(tag: String, msg: String, tr: Throwable?) { Log.w(tag, msg, tr) }
    override fun e(tag: String, msg: String) { Log.e(tag, msg) }
    override fun e(tag: String, msg: String, tr: Throwable?) { Log.e(tag, msg, tr) }
    override fun isLoggable(tag: String, level: Int): Boolean = Log.isLoggable(tag, level)
}

object PAILogger {
    @JvmStatic
    fun d(tag: String, msg: String) = PAIBase.logger.d(tag, msg)

    @JvmStatic
    fun i(tag: String, msg: String) = PAIBase.logger.i(tag, msg)

    @JvmStatic
    fun w(tag: String, msg: String) = PAIBase.logger.w(tag, msg)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null) = PAIBase.logger.e(tag, msg, tr)
}
