/*
 * Polls for a trade result by invoking a listener at most maxRequestCount times, where -1 means
 * unlimited. It queries only while no earlier query is in flight. start runs the first check on a
 * fresh thread, and each later check is scheduled by goOnQuerying after timeSpan milliseconds.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.annotation.SuppressLint
import android.os.Handler

import java.util.concurrent.atomic.AtomicBoolean

class CJPayTradeQueryLiveHeart(
    private val timeSpan: Int,
    private var maxRequestCount: Int = 5
) : Runnable {
    private var mThread: Thread?
    private var mIsRunning: AtomicBoolean

    var onTradeQueryListener: OnTradeQueryListener? = null
    /**
     * Counts the queries issued, and isLastRequest compares it to maxRequestCount. For example,
     * with 5, the fifth call makes it true and later runs skip.
     */
    var mCurrentRequestCount = 0
    @Volatile
    var mIsQueryConnecting = false

    interface OnTradeQueryListener {
        fun onTradeQuery(params: Map<String?, String?>?)
    }

    init {
        mIsRunning = AtomicBoolean(true)
        mIsRunning.set(true)
        mThread = Thread(this)
    }

    override fun run() {
        if (!mIsRunning.get()) {
            return
        }
        if (((mCurrentRequestCount < maxRequestCount || maxRequestCount == -1)
                    && !mIsQueryConnecting)
        ) {
            mCurrentRequestCount++
            askPayResult()
        }
    }

    fun start() {
        mIsRunning.set(true)
        if (mThread != null && mThread!!.isAlive) {
            return
        }
        mThread = Thread(this)
        mThread?.start()
    }

    fun stop() {
        mIsRunning.set(false)
        mThread = null
    }

    private fun askPayResult() {
        try {
            val params = HashMap<String?, String?>()
            // The flag is set before the listener is called. If it throws, the flag is cleared.
            mIsQueryConnecting = true
            onTradeQueryListener?.onTradeQuery(params)
        } catch (e: Exception) {
            mIsQueryConnecting = false
            e.printStackTrace()
        }
    }

    @SuppressLint("CJPostDelayLeakDetector")
    fun goOnQuerying() {
        mIsQueryConnecting = false
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one. The run it posts then executes on that thread.
        val handler = Handler()
        handler.postDelayed(this, timeSpan.toLong())
    }

    val isLastRequest: Boolean
        get() = maxRequestCount != -1 && mCurrentRequestCount >= maxRequestCount

}
