package com.bytedance.ai.bridge.context

import android.app.Activity
import android.view.View
import com.bytedance.ai.bridge.ContainerContext
import com.google.gson.JsonObject

/**
 * holds a lot of data from [Host]
 */
interface IAIBridgeContext {

    /**
     * The target that sendEvent implementations forward events to.
     */
    val jsEventDelegate: JSEventDelegate

    fun getContainerContext(): ContainerContext?

    fun getEngineView(): View? = null

    /**
     * Defaults to null; implementations that know the hosting view override this.
     */
    fun getOwnerActivity(): Activity? = null

    /**
     * Unregister the object with specified [clazz] from the wrapped context.
     */
    fun <T> unregisterObject(clazz: Class<T>)

    /**
     * Register the specified [t] to the wrapped context.
     * @param [refType] define in what way the ref should hold, see [RefType]
     * @see [RefType]
     */
    fun <T> registerObject(clazz: Class<T>, t: T, refType: RefType = RefType.WEAK)

    /**
     * Shortcut for NORMAL: the object stays alive until it is unregistered or the context is
     * released, unlike the WEAK default.
     */
    fun <T> registerObjectStrong(clazz: Class<T>, t: T) {
        registerObject(clazz, t, RefType.NORMAL)
    }

    /**
     * retrieve the object with specified Class type from the specified [Class] argument
     * @param clazz specify the exact class type used in [registerObject]
     */
    fun <T> getObject(clazz: Class<T>): T?

    /**
    release context
     */
    fun release()

    /**
     * @param clientCallbackId use this id to get corresponding [TraceId] from [IDLCallback.getCallbackId]
     * @return a traceId matching the specified clientCallbackId, or null if nothing found
     */
    fun getTraceId(clientCallbackId: Int): String?

    /**
     * send event
     * @param eventName
     * @param params
     */
    fun sendEvent(eventName:String,params: JsonObject?)

}
