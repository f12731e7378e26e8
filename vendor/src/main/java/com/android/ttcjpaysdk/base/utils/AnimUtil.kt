/*
 * Keeps a stack of pages and animates each push or pop: the new top slides in horizontally while
 * the page beneath slides out, and both views' heights change by the difference of their
 * viewHeight values. pushPage and popPage first update pageStack, then stage the two pages
 * involved in prePage and curPage. beginPushAnimNew and beginPopAnimNew read those two fields, and
 * the callers clear them afterwards. Every animation lasts 300 ms, runs through doAnimation or
 * CJPayAnimationUtils.viewHeightAnimation, and reports its start and end to an optional
 * IAnimationCallback. beginAnim is a separate path driven by the public preFragment and
 * curFragment fields.
 */
package com.android.ttcjpaysdk.base.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.view.View
import android.view.WindowManager
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.isVisible
import com.android.ttcjpaysdk.base.ktextension.tf
import com.android.ttcjpaysdk.base.log.CJLogger
import java.util.Stack

object AnimUtil {
    const val TAG = "AnimUtil"
    /**
     * Inputs for beginAnim only: a caller sets both fields (or just curFragment) before calling
     * it, and beginAnim nulls them when it finishes.
     */
    var preFragment: IAnimView? = null
    var curFragment: IAnimView? = null

    /**
     * Hold the outgoing and incoming pages only while a begin*AnimNew call runs, since those
     * methods take no page arguments; they are null the rest of the time.
     */
    private var prePage: IAnimView? = null
    private var curPage: IAnimView? = null

    /**
     * Filled by initScreenSize from the display's real size; -1 means not read yet, and any
     * positive screenHeight is reused from then on.
     */
    private var screenWidth = -1
    private var screenHeight = -1

    /**
     * Pages in push order, with the visible page on top; the same page is never pushed twice.
     */
    private val pageStack = Stack<IAnimView>()

    /**
     * Returns null instead of throwing when the stack is empty or lastElement fails.
     */
    private inline fun <reified R> Stack<R>.safeLastElement() = runCatching { if (this.isNotEmpty()) this.lastElement() else null }.getOrNull()

    /**
     * 栈顶页面是否可见
     */
    fun topPageOnVisibility(): Boolean {
        // False when the stack is empty or the top page has no view.
        return pageStack.safeLastElement()?.animView?.isVisible() ?: false
    }

    fun hasLynxActivity(): Boolean {
        // True when at least one page on the stack reports removeBySelf() as true.
        val page = pageStack.filter { it.removeBySelf() }.firstOrNull()
        return page != null
    }

    /**
     * Every method has an empty default, so callers override only the events they need.
     */
    interface IAnimationCallback {
        fun onStartCallback() {}
        fun onEndCallback() {}
        fun onError(errorType: ErrorType) {}
    }

    /**
     * Adds a per-frame hook that doAnimation calls with the animator's current Int value.
     */
    interface IAnimationCallbackInner : IAnimationCallback {
        fun onUpdate(value: Int)
    }

    /**
     * Returns silently, with no callback, if the page is already on the stack or is an
     * IOldAnimView that has not opted into the new animation.
     */
    fun pushPage(page: IAnimView, animCallback: IAnimationCallback? = null) {
        if (pageStack.contains(page)) {
            return
        }
        if (page is IOldAnimView && !page.useNewAnim) {
            return
        }
        // The pages are taken now and put into prePage and curPage only when the posted animation
        // runs, because beginPushAnimNew reads them rather than taking arguments.
        val pushPre = pageStack.safeLastElement()
        // The previous top is read before the push and the new top after it, so pushCur is the
        // page itself.
        pageStack.push(page)
        val pushCur = pageStack.safeLastElement()

        // 先不让布局显示
        page.animView?.visibility = View.INVISIBLE
        // decorView.post waits until the view is attached and its queue runs, and the inner
        // Handler posts to that same UI looper one more time, so the view is shown and animated
        // only after the pending layout work is done.
        page.viewActivity?.window?.decorView?.post {
            // 再通过 handler 延后执行动画
            Handler().post {
                // 显示布局
                page.animView?.visibility = View.VISIBLE
                prePage = pushPre
                curPage = pushCur
                beginPushAnimNew(animCallback)
                // Cleared right after the animators start; they captured the pages as locals, so
                // the running animation does not need these fields.
                prePage = null
                curPage = null
            }
        }
    }

    fun popPage(page: IAnimView, animCallback: IAnimationCallback? = null) {
        // The current top is staged as the outgoing page before any check.
        prePage = pageStack.safeLastElement()
        if (!pageStack.contains(page)) {
            // 操作的页面不在栈中
            animCallback?.onError(ErrorType.NOT_EXIST_IN_STACK)
            return
        }
        // A page that is below the top is dropped from the stack without any animation, and the
        // caller is told through onError.
        if (page != prePage) {
            // 操作的页面不在栈顶，在栈中，直接移除
            animCallback?.onError(ErrorType.NOT_EXIST_IN_STACK_TOP_EXIST_IN_STACK)
            removePage(page)
            return
        }
        pageStack.pop()
        // The new top, or null when the popped page was the last one, which makes beginPopAnimNew
        // take the single-page branch.
        curPage = pageStack.safeLastElement()

        beginPopAnimNew(animCallback)
        prePage = null
        curPage = null
    }

    fun removePage(page: IAnimView) {
        // 把页面移出栈
        pageStack.remove(page)
    }

    /**
     * Self-removing pages stay on the stack with their translation and height reset; all other
     * pages are removed. groupBy builds a new map of lists first, so pageStack is not changed
     * while it is being iterated.
     */
    fun removeAllPage() {
        prePage = null
        curPage = null
        pageStack.groupBy(
            keySelector = {
                // 判断页面是否能自主销毁
                it.removeBySelf()
            }).apply {
                this[true]?.forEach {
                    // 初始化页面状态
                    resetPage(it)
                }
                this[false]?.forEach {
                    // 栈中移除页面
                    pageStack.remove(it)
                }
        }
    }

    fun beginAnim() {
        val pre = preFragment
        val cur = curFragment
        if (pre != null && cur != null) {
            // viewHeight difference between the two pages, used as the end value of the height
            // animator.
            val height = pre.viewHeight - cur.viewHeight
            // 平移动画
            val defaultScreenWidth = CJPayBasicUtils.getScreenWidth(cur.viewActivity)
            val defaultScreenHeight = CJPayBasicUtils.getScreenHeight(cur.viewActivity)
            val statusBarHeight = CJPayBasicUtils.getStatusBarHeight(cur.viewActivity)
            val curView = cur.animView
            val preView = pre.animView
            val curAct = cur.viewActivity
            doAnimation(0, defaultScreenWidth, 300, object : IAnimationCallbackInner {
                override fun onUpdate(value: Int) {
                    curView?.translationX = (defaultScreenWidth - value).toFloat()
                    preView?.translationX = (0 - value).toFloat()
                }
            })
            doAnimation(0, height, 300, object : IAnimationCallbackInner {
                override fun onUpdate(value: Int) {
                    // Unlike the new path, the screen height here comes from CJPayBasicUtils, and
                    // the status-bar height is subtracted only from the incoming view.
                    curView?.layoutParams?.height = defaultScreenHeight - statusBarHeight - (height - value).dip2px(curAct)
                    preView?.layoutParams?.height = defaultScreenHeight + value.dip2px(curAct)
                    curView?.requestLayout()
                    preView?.requestLayout()
                }
            })
        } else {
            // With only curFragment set, its view animates from screen height minus status bar
            // plus viewHeight down to screen height minus status bar.
            cur?.let {
                val height =
                    CJPayBasicUtils.getScreenHeight(it.viewActivity) - CJPayBasicUtils.getStatusBarHeight(
                        it.viewActivity
                    ) + it.viewHeight
                CJPayAnimationUtils.viewHeightAnimation(
                    it.animView, height, CJPayBasicUtils
                        .getScreenHeight(it.viewActivity) - CJPayBasicUtils.getStatusBarHeight(it.viewActivity), 300, null
                )
            }
        }

        preFragment = null
        curFragment = null
    }

    /**
     * Runs the push animation for the staged prePage and curPage; if curPage is null, nothing
     * happens.
     */
    internal fun beginPushAnimNew(animCallback: IAnimationCallback? = null) {
        val pre = prePage
        val cur = curPage
        // Both animators forward their start and end events, so in this branch animCallback gets
        // onStartCallback twice and onEndCallback twice.
        if (pre != null && cur != null) {
            CJLogger.d(TAG, "prePage != null && curPage != null")
            // 判断为 push 动画，调起页面
            val height = pre.viewHeight - cur.viewHeight
            // 平移动画
            val defaultScreenWidth = CJPayBasicUtils.getScreenWidth(cur.viewActivity)
            val defaultScreenHeight = getScreenHeight(cur.viewActivity, withStatusBar = true)
            val curView = cur.animView
            val preView = pre.animView
            val viewActivity = cur.viewActivity
            doAnimation(0, defaultScreenWidth, 300, object : IAnimationCallbackInner {
                override fun onUpdate(value: Int) {
                    // With a width of 1080, at value 270 the incoming view sits at 810 and the
                    // outgoing one at -270; at the end they are at 0 and -1080.
                    curView?.translationX = (defaultScreenWidth - value).toFloat()
                    preView?.translationX = (0 - value).toFloat()
                    curView?.requestLayout()
                    preView?.requestLayout()
                }

                override fun onStartCallback() {
                    animCallback?.onStartCallback()
                }

                override fun onEndCallback() {
                    animCallback?.onEndCallback()
                }
            })
            doAnimation(0, height, 300, object : IAnimationCallbackInner {
                override fun onUpdate(value: Int) {
                    // viewHeight is treated as dp. With pre at 470 and cur at 300, height is 170:
                    // the incoming view grows from H minus 170dp to H, and the outgoing view grows
                    // from H to H plus 170dp. A taller incoming page makes height negative, and
                    // the animator then counts down.
                    curView?.layoutParams?.height = defaultScreenHeight -
                        (height - value).dip2px(viewActivity)
                    preView?.layoutParams?.height = defaultScreenHeight +
                        value.dip2px(viewActivity)
                    curView?.requestLayout()
                    preView?.requestLayout()
                }

                override fun onStartCallback() {
                    animCallback?.onStartCallback()
                }

                override fun onEndCallback() {
                    animCallback?.onEndCallback()
                }
            })
        } else if (cur != null) {
            // With no page beneath, the only page shrinks from the screen height plus its
            // viewHeight in dp down to the screen height.
            CJLogger.d(TAG, "curPage != null")
            val curHeight = getScreenHeight(cur.viewActivity, withStatusBar = true)
            CJPayAnimationUtils.viewHeightAnimation(
                cur.animView,
                curHeight +
                    cur.viewHeight.toFloat().dip2px(cur.viewActivity),
                curHeight,
                300,
                object : CJPayAnimationUtils.OnAnimationCallback {
                    override fun onStartCallback() {
                        animCallback?.onStartCallback()
                    }

                    override fun onEndCallback() {
                        animCallback?.onEndCallback()
                    }
                })
        }
    }

    /**
     * Here prePage is the page being popped and curPage is the page revealed below it; the height
     * formulas match the push path.
     */
    private fun beginPopAnimNew(animCallback: IAnimationCallback? = null) {
        val pre = prePage
        val cur = curPage
        if (pre != null && cur != null) {
            CJLogger.d(TAG, "prePage != null && curPage != null")
            // 判断为 pop 动画，关闭页面
            val height = pre.viewHeight - cur.viewHeight
            // 平移动画
            val defaultScreenWidth = CJPayBasicUtils.getScreenWidth(cur.viewActivity)
            val defaultScreenHeight = getScreenHeight(cur.viewActivity, withStatusBar = true)
            val curView = cur.animView
            val preView = pre.animView
            val viewActivity = cur.viewActivity
            doAnimation(0, defaultScreenWidth, 300, object : IAnimationCallbackInner {
                override fun onUpdate(value: Int) {
                    // Mirror of the push slide: at value 270 with a width of 1080, the revealed
                    // view is at -810 and the popped one at 270, so the popped page leaves to the
                    // right.
                    curView?.translationX = (0 - defaultScreenWidth + value).toFloat()
                    preView?.translationX = (0 + value).toFloat()
                    curView?.requestLayout()
                    preView?.requestLayout()
                }

                override fun onStartCallback() {
                    animCallback?.onStartCallback()
                }

                override fun onEndCallback() {
                    animCallback?.onEndCallback()
                }
            })
            doAnimation(0, height, 300, object : IAnimationCallbackInner {
                override fun onUpdate(value: Int) {
                    curView?.layoutParams?.height = defaultScreenHeight -
                        (height - value).dip2px(viewActivity)
                    preView?.layoutParams?.height = defaultScreenHeight +
                        value.dip2px(viewActivity)
                    curView?.requestLayout()
                    preView?.requestLayout()
                }

                override fun onStartCallback() {
                    animCallback?.onStartCallback()
                }

                override fun onEndCallback() {
                    animCallback?.onEndCallback()
                }
            })
        } else if (pre != null) {
            // The stack is now empty, so the popped page alone grows from the screen height to the
            // screen height plus its viewHeight in dp.
            val preHeight = getScreenHeight(pre.viewActivity, withStatusBar = true)
            CJLogger.d(TAG, "prePage != null height=$preHeight")
            CJPayAnimationUtils.viewHeightAnimation(
                pre.animView,
                preHeight,
                preHeight + pre.viewHeight.toFloat().dip2px(pre.viewActivity),
                300, object : CJPayAnimationUtils.OnAnimationCallback {
                    override fun onStartCallback() {
                        animCallback?.onStartCallback()
                    }

                    override fun onEndCallback() {
                        animCallback?.onEndCallback()
                    }
                })
        }
    }

    /**
     * Animates an Int from startHeight to endHeight over the given duration and passes each
     * frame's value to onUpdate; despite the parameter names, it also drives horizontal offsets.
     */
    private fun doAnimation(startHeight: Int, endHeight: Int, duration: Long, callback: IAnimationCallbackInner) {
        val animator = ValueAnimator.ofInt(startHeight, endHeight)
        animator.setDuration(duration)
        val interpolator = CJPayAnimationUtils.getBaseAnimationInterpolator()
        // Without the shared interpolator, ValueAnimator keeps its own default.
        if (interpolator != null) {
            animator.setInterpolator(interpolator)
        }
        animator.addUpdateListener { valueAnimator ->
            val value = valueAnimator?.animatedValue as? Int
            // Frames whose animated value is not an Int are skipped.
            if (value != null) {
                callback.onUpdate(value)
            }
        }
        animator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                callback.onStartCallback()
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                callback.onEndCallback()
            }
        })

        animator.start()
    }

    /**
     * Puts a page back to its resting state: no horizontal offset and a height of the screen
     * height plus the status-bar height. Null pages or pages without a view are ignored.
     */
    private fun resetPage(item: IAnimView?) {
        item?.let { anim ->
            anim.animView?.let { view ->
                val screen = CJPayBasicUtils.getScreenHeight(anim.viewActivity)
                val statusBarHeight = CJPayBasicUtils.getStatusBarHeight(anim.viewActivity)
                view.translationX = 0f
                view.layoutParams?.height = screen + statusBarHeight
                view.requestLayout()
            }
        }
    }

    /**
     * Passed to onError by popPage to tell a missing page apart from one that is on the stack but
     * not at the top.
     */
    enum class ErrorType(val desc: String) {
        NOT_EXIST_IN_STACK_TOP_EXIST_IN_STACK("操作的页面不在栈顶，在栈中"),
        NOT_EXIST_IN_STACK("操作的页面不在栈中")
    }

    /**
     * All members have defaults: no view, no activity, a height of 0 and not self-removing.
     */
    interface IAnimView {
        val animView: View?
            get() = null
        val viewActivity: Activity?
            get() = null
        /**
         * Extra height in dp; the animations turn it into pixels with dip2px before adding it to
         * the screen height.
         */
        val viewHeight: Int
            get() = 0
        fun removeBySelf() : Boolean {
            return false
        }
    }

    /**
     * A page of this type is animated by pushPage only when useNewAnim is true.
     */
    interface IOldAnimView : IAnimView {
        var useNewAnim: Boolean
    }

    /**
     * Returns 0 for a null activity. Otherwise it takes the real display height and subtracts
     * terms chosen by the two flags.
     */
    @JvmStatic
    fun getScreenHeight(activity: Activity?, withStatusBar: Boolean = false, withNavigationBar: Boolean = false): Int {
        return runCatching {
            activity ?: return@runCatching 0
            (getFullScreenHeight(activity) - withNavigationBar.tf(0, CJPayBasicUtils.getNavigationBarHeight(activity)) -
                withStatusBar.tf(0, CJPayBasicUtils.getStatusBarHeight(activity))).let {
                // A result of zero or less is replaced by the full display height read through the
                // application context.
                return@runCatching if (it <= 0) {
                    getFullScreenHeight(CJPayHostInfo.applicationContext)
                } else {
                    it
                }
            }
        }.onFailure {
            // When anything above throws, the error is logged and the height comes from
            // CJPayBasicUtils instead, combined with a status-bar term chosen by withStatusBar.
            CJLogger.e("AnimUtil", "getScreenHeight error", it)
        }.getOrElse {
            (CJPayBasicUtils.getScreenHeight(activity) + withStatusBar.tf(CJPayBasicUtils.getStatusBarHeight(activity), 0))
        }
    }

    /**
     * Real display height including system bars; returns 0 when the size cannot be read.
     */
    private fun getFullScreenHeight(context: Context?): Int {
        // 获取屏幕包括navigationBar的高度
        return if (screenHeight > 0) {
            screenHeight
        } else {
            // Once a positive height is cached, later calls return it and never look at their
            // context.
            context ?: return 0
            initScreenSize(context)
            if (screenHeight > 0) {
                screenHeight
            } else {
                0
            }
        }
    }

    private fun initScreenSize(context: Context?) {
        context ?: return

        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Returns early if there is no default display, and any exception is swallowed, so
            // both fields can stay at -1.
            val display = windowManager.defaultDisplay ?: return
            val point = Point()
            // getRealSize includes the status and navigation bars, which is why getScreenHeight
            // subtracts them on request.
            display.getRealSize(point) // 获取真实尺寸

            screenHeight = point.y
            screenWidth = point.x
        } catch (e: Exception) {
        }
    }
}
