/*
 * Keeps a list of the app's live activities, most recently created at the end, and answers which
 * activity sits below a given one. Weak references keep the list from holding any activity alive.
 * init registers for lifecycle callbacks, then seeds the list by reflection from the activities
 * the process already holds. onActivityCreated moves an activity to the end, onActivityDestroyed
 * drops it, and both prune references whose activity was collected. getPreviousActivity reads the
 * list without changing it, and only the first init call has any effect.
 */
package com.elroren.inappwebview.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Oldest entries first; each activity should appear at most once, which addActivity and
     * onActivityCreated both keep by comparing dereferenced activities.
     */
    private val activityStack = mutableListOf<WeakReference<Activity>>()
    private var isInit = false

    fun init(application: Application) {
        if (!isInit) {
            // 1. 正常注册回调 (负责监听以后的变化)
            application.registerActivityLifecycleCallbacks(this)

            // 2. 【补救措施】 主动去扫描已经存在的 Activity (负责处理启动瞬间的盲区)
            populateActivitiesFallback()

            isInit = true
        }
    }

    /**
     * Any exception, from a missing class or field to a failed cast, is swallowed; activities
     * added before the failure stay in the list.
     */
    private fun populateActivitiesFallback() {
        try {
            // 使用反射获取 ActivityThread 中的 mActivities 列表
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread")
            val activityThread = currentActivityThreadMethod.invoke(null)

            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true

            val activities = activitiesField.get(activityThread) as Map<*, *>

            activities.values.forEach { activityRecord ->
                if (activityRecord == null) return@forEach

                val activityRecordClass = activityRecord.javaClass
                val activityField = activityRecordClass.getDeclaredField("activity")
                activityField.isAccessible = true

                // as? leaves out records whose field holds no Activity instead of throwing.
                val activity = activityField.get(activityRecord) as? Activity
                if (activity != null) {
                    addActivity(activity)
                }
            }
        } catch (e: Exception) {
            // 反射失败不应影响主流程
        }
    }

    // 辅助方法：添加去重
    fun addActivity(activity: Activity) {
        // 为了防止重复，我们可以先检查一下引用是否已经存在
        // 注意：WeakReference 不能直接比较相等，需要解引用比较
        val currentActivities = activityStack.mapNotNull { it.get() }
        // Unlike onActivityCreated, this neither moves an existing entry to the end nor prunes
        // collected references.
        if (!currentActivities.contains(activity)) {
            activityStack.add(WeakReference(activity))
        }
    }

    /**
     * Example: the list holds A, B and a collected reference, and C is created; the dead entry is
     * removed and C is appended, giving A, B, C. An activity found by the startup scan and then
     * reported here also ends up only once.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 移除已被 GC 回收的死引用以及同一个 Activity 的旧引用，再把它放到栈顶
        activityStack.removeAll { it.get() == null || it.get() == activity }
        activityStack.add(WeakReference(activity))
    }

    override fun onActivityDestroyed(activity: Activity) {
        // 移除已被 GC 回收的死引用以及被销毁的 Activity
        activityStack.removeAll { it.get() == null || it.get() == activity }
    }

    // --- 核心判断方法：获取指定 Activity 之前的那个 Activity ---
    fun getPreviousActivity(current: Activity): Activity? {
        // 过滤掉已销毁的 null 引用
        val activities = activityStack.mapNotNull { it.get() }

        // 找到 current 在列表中的位置
        val index = activities.indexOf(current)

        // 如果 current 不在列表中 (比如已经销毁了)，或者它是第一个
        if (index <= 0) {
            // 兜底逻辑：从栈顶往下找第一个不是 current 且没有正在退出的 Activity
            val lastIt = activities.listIterator(activities.size)
            // Example: the list is A, B, C and current is A (index 0). Scanning from the end
            // returns C, an activity above A, or B if C is finishing. If current is C, index 2
            // gives B directly without checking isFinishing.
            while (lastIt.hasPrevious()) {
                val candidate = lastIt.previous()
                if (candidate !== current && !candidate.isFinishing) {
                    return candidate
                }
            }
            // Reached when every other activity is finishing or the list holds only current.
            return null
        }

        // 返回上一个
        return activities[index - 1]
    }

    // 忽略其他不需要的回调
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
