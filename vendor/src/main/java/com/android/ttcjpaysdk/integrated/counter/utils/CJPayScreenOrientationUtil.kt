/*
 * Tracks device rotation through an OrientationEventListener. While screenOrientationType is 2, it
 * turns each reading into a requested orientation on a weakly held activity. start must run before
 * readings arrive, and it builds the sensor listener once and enables it. Every reading is
 * forwarded to the callback, and the stored orientation is checked so the activity is asked to
 * change only when the bucket changes. stop disables sensing and resets all public state, so
 * callers must set screenOrientationType and the callback again after a stop.
 */
package com.android.ttcjpaysdk.integrated.counter.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

import java.lang.ref.WeakReference

class CJPayScreenOrientationUtil {

    var screenOrientationType = 0
    var onRequestedOrientationListener: OnRequestedOrientationListener? = null
    /**
     * Holds the last requested orientation, or the value set through synOrientation. Readings are
     * compared against it to skip repeat requests.
     */
    var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        private set
    private var orEventListener: OrientationEventListener? = null
    private var activityRef: WeakReference<Activity>? = null

    interface OnRequestedOrientationListener {
        fun onRequestedOrientationSet(orientation: Int)
        fun onScreenOrientationRotation(rotation: Int)
    }

    fun start(activity: Activity) {
        activityRef = WeakReference(activity)
        // The sensor listener is created once and kept across stop, so it stays bound to the
        // context of the first activity that started it.
        if (orEventListener == null) {
            initListener()
        }
        orEventListener?.enable()
    }

    fun stop() {
        orEventListener?.disable()
        activityRef = null
        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        screenOrientationType = 0
        onRequestedOrientationListener = null
    }

    private fun initListener() {
        // If the activity is already gone, no listener is made and start's enable call does
        // nothing.
        activityRef?.get() ?: return
        val context: Context? = activityRef!!.get()
        orEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(rotation: Int) {
                convert2Orientation(rotation)
            }
        }
    }

    /**
     * Public so readings can be fed in directly. When screenOrientationType is not 2, it only
     * forwards the rotation. For example, 90 degrees falls in 46..135 and requests
     * REVERSE_LANDSCAPE, but only if that value is not already stored.
     */
    fun convert2Orientation(rotation: Int) {
        onRequestedOrientationListener?.onScreenOrientationRotation(rotation)
        if (screenOrientationType == 2) {
            when {
                // Degrees 0..45 and 316..359 count as upright, and the > 315 test also catches any
                // value above 359.
                rotation in 0..45 || rotation > 315 -> {
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        activityRef?.get()?.let {
                            it.requestedOrientation = orientation
                            onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                        }
                    }
                }
                rotation in 46..135 -> {
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        activityRef?.get()?.let {
                            it.requestedOrientation = orientation
                            onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                        }
                    }
                }
                rotation in 136..225 -> {
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        activityRef?.get()?.let {
                            it.requestedOrientation = orientation
                            onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                        }
                    }
                }
                rotation in 226..315 -> {
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        activityRef?.get()?.let {
                            it.requestedOrientation = orientation
                            onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                        }
                    }
                }
                // The sensor cannot tell the direction, so the screen dimensions decide. A wide
                // screen switches only away from PORTRAIT, while a tall screen requests PORTRAIT
                // every time, even if it is already set.
                rotation == OrientationEventListener.ORIENTATION_UNKNOWN -> {
                    activityRef?.get()?.let {
                        val width = CJPayBasicUtils.getScreenWidth(it)
                        val height = CJPayBasicUtils.getScreenHeight(it)
                        if (width >= height) {
                            //采集不到手机朝向，则横屏
                            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                it.requestedOrientation = orientation
                                onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                            }
                        } else {
                            //竖屏
                            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            it.requestedOrientation = orientation
                            onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                        }
                    }

                }
                else -> {
                    // Reached only for negative readings other than ORIENTATION_UNKNOWN, which
                    // fall back to portrait.
                    if (orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ) {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        activityRef?.get()?.let {
                            it.requestedOrientation = orientation
                            onRequestedOrientationListener?.onRequestedOrientationSet(orientation)
                        }
                    }
                }
            }
        }
    }

    /**
     * Updates the stored value without touching the activity, so the next reading is compared
     * against it.
     */
    fun synOrientation(orientation: Int) {
        this.orientation = orientation
    }

    /**
     * Provides a shared instance, though the public constructor still allows separate ones.
     */
    companion object {
        @JvmField
        val instance = CJPayScreenOrientationUtil()

        @JvmStatic
        fun getInstance(): CJPayScreenOrientationUtil {
            return instance
        }
    }
}
