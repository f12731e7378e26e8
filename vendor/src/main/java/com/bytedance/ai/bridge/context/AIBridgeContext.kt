/*
 * Keeps per-bridge state: a map from class key to a holder that keeps a registered object strongly
 * or weakly, a weak reference to the engine view, and trace ids keyed by callback id. Objects go
 * in through registerObject and come back through getObject, which also backs getContainerContext.
 * getOwnerActivity combines that container context with the engine view. sendEvent hands events
 * straight to the delegate given at construction.
 */
package com.bytedance.ai.bridge.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.SparseArray
import android.view.View
import com.bytedance.ai.bridge.ContainerContext
import com.bytedance.ai.bridge.ContainerType
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class AIBridgeContext(override val jsEventDelegate: JSEventDelegate) : IAIBridgeContext {
    /**
     * Keyed by the exact Class passed to registerObject; registering the same key again replaces
     * the earlier holder.
     */
    private val providers = ConcurrentHashMap<Class<*>, IXContextProvider<*>>()
    /**
     * Weak, so getEngineView returns null before setEngineView or once the view is collected.
     */
    private var engineViewRef: WeakReference<View>? = null
    private val traceIdCache = SparseArray<String>()

    /**
     * Unwraps ContextWrapper layers through baseContext until an Activity is found; returns null
     * for null input or at the first context that is neither.
     */
    private fun getActivity(context: Context?): Activity? {
        var scanContext = context
        while (scanContext != null) {
            if (scanContext is Activity) {
                return scanContext
            } else {
                if (scanContext is ContextWrapper) {
                    scanContext = scanContext.baseContext
                } else {
                    return null
                }
            }
        }
        return null
    }
    fun cacheTraceId(callbackId: Int, traceId: String) {
        // append is fast when callbackId is above every stored key, otherwise it acts like put, so
        // a repeated id overwrites its trace id.
        traceIdCache.append(callbackId,traceId)
    }
    override fun release() {
        // Each holder drops its reference before the map is emptied, so getObject returns null for
        // every class afterwards.
        providers.values.forEach { it.release() }
        providers.clear()
    }

    override fun <T> unregisterObject(clazz: Class<T>) {
        providers.remove(clazz)
    }

    override fun <T> registerObject(clazz: Class<T>, t: T, refType: RefType) {
        when (refType) {
            RefType.WEAK -> {
                providers[clazz] = XWeakContextHolder(t)
            }
            RefType.NORMAL -> {
                providers[clazz] = ContextHolder(t)
            }
        }
    }

    /**
     * Null when nothing is registered under clazz, the holder was released, or a weakly held
     * object was collected.
     */
    override fun <T> getObject(clazz: Class<T>): T? {
        return providers[clazz]?.provideInstance() as? T
    }

    override fun getTraceId(clientCallbackId: Int): String? {
        return traceIdCache.get(clientCallbackId)
    }

    override fun getContainerContext(): ContainerContext? {
        return getObject(ContainerContext::class.java)
    }

    override fun getEngineView() = engineViewRef?.get()

    override fun getOwnerActivity(): Activity? {
        val containerContext = getContainerContext()
        val engineView = getEngineView()
        // Worker containers never report an activity; any other type, or no container context,
        // uses the engine view's context.
        return when (containerContext?.getContainerType()) {
            ContainerType.WORKER -> null
            else -> engineView?.run { getActivity(context) }
        }
    }

    override fun sendEvent(eventName: String, params: JsonObject?) {
        jsEventDelegate.onReceiveEvent(eventName, params)
    }

    fun setEngineView(engineView: View) {
        engineViewRef = WeakReference(engineView)
    }
}
