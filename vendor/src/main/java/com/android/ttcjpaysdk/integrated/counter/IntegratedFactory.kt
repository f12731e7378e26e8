/*
 * Maps an integer counter style code to a per-style service looked up in CJPayServiceManager, and
 * asks that service for a confirm wrapper, method wrapper, confirm adapter or method adapter built
 * for the given view or context. Each public function picks a service interface from the code and
 * delegates to a private overload of the same name, which does the lookup and cast. When that
 * yields null, the public function retries with ICJPayIntegratedNormalService. Nothing is cached,
 * so every call repeats the lookup and the service builds the object. A null result means even the
 * normal-style service produced nothing usable.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.view.View
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyImService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedFullScreenService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedLiteService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedStyleService
import com.android.ttcjpaysdk.integrated.counter.adapter.ConfirmAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.adapter.MethodAdapterProxy
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper

/**
 * Holds only companion functions, so callers use it statically without an instance.
 */
class IntegratedFactory {

    companion object {

        /**
         * Recognizes codes 0 to 4, 6 and 7; any other code, such as 5 or -1, skips the when and
         * goes straight to the normal-style fallback. For example, type 3 asks
         * ICJPayIntegratedLiteService first, and if that service is not registered the result
         * comes from the normal service instead.
         */
        fun getConfirmWrapper(contentView: View, type: Int): BaseConfirmWrapper? {
            var confirmWrapper: BaseConfirmWrapper? = null
            when (type) {
                0 -> {
                    confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedNormalService::class.java)
                }
                1 -> {
                    confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedFullScreenService::class.java)
                }
                2 -> {
                    confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedGameService::class.java)
                }
                3 -> {
                    confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedLiteService::class.java)
                }
                4 -> {
                    confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedDyImService::class.java)
                }
                // Codes 6 and 7 resolve to the same service, so nothing here distinguishes them.
                6, 7 -> {
                    confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedDyPayService::class.java)
                }
            }
            // Unknown style or missing service: fall back to the normal style
            if (confirmWrapper == null) {
                confirmWrapper = getConfirmWrapper(contentView, ICJPayIntegratedNormalService::class.java)
            }
            return confirmWrapper
        }

        /**
         * The safe cast returns null when the service gives back something other than a
         * BaseConfirmWrapper, which the caller treats like a missing service and answers with the
         * normal-style fallback.
         */
        private fun getConfirmWrapper(contentView: View, clazz: Class<*>): BaseConfirmWrapper? {
            val service: ICJPayIntegratedStyleService? = CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?
            return service?.getConfirmWrapper(contentView) as? BaseConfirmWrapper
        }

        /**
         * Unlike getConfirmWrapper, codes 2 and 3 have no branch here, so a game or lite counter
         * receives the normal-style method wrapper; type 2, for example, goes directly to the
         * fallback below.
         */
        fun getMethodWrapper(contentView: View, type: Int): BaseMethodWrapper? {
            var methodWrapper: BaseMethodWrapper? = null
            when (type) {
                0 -> {
                    methodWrapper = getMethodWrapper(contentView, ICJPayIntegratedNormalService::class.java)
                }
                1 -> {
                    methodWrapper = getMethodWrapper(contentView, ICJPayIntegratedFullScreenService::class.java)
                }
                4 -> {
                    methodWrapper = getMethodWrapper(contentView, ICJPayIntegratedDyImService::class.java)
                }
                6, 7 -> {
                    methodWrapper = getMethodWrapper(contentView, ICJPayIntegratedDyPayService::class.java)
                }
            }
            // Also reached for a mapped code whose service lookup returned null; if the normal
            // service is missing too, the function returns null.
            if (methodWrapper == null) {
                methodWrapper = getMethodWrapper(contentView, ICJPayIntegratedNormalService::class.java)
            }
            return methodWrapper
        }

        /**
         * Same lookup-and-safe-cast pattern as the confirm-wrapper overload, with a
         * non-BaseMethodWrapper result becoming null.
         */
        private fun getMethodWrapper(contentView: View, clazz: Class<*>): BaseMethodWrapper? {
            val service: ICJPayIntegratedStyleService? = CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?
            return service?.getMethodWrapper(contentView) as? BaseMethodWrapper
        }

        /**
         * Uses the same code table as getConfirmWrapper, including codes 2 and 3; the context is
         * passed through unchanged and may be null, leaving its handling to the service.
         */
        fun getConfirmAdapter(context: Context?, type: Int): ConfirmAdapterProxy? {
            var confirmAdapter: ConfirmAdapterProxy? = null
            when (type) {
                0 -> {
                    confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
                }
                1 -> {
                    confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedFullScreenService::class.java)
                }
                2 -> {
                    confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedGameService::class.java)
                }
                3 -> {
                    confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedLiteService::class.java)
                }
                4 -> {
                    confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedDyImService::class.java)
                }
                6, 7 -> {
                    confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedDyPayService::class.java)
                }
            }
            if (confirmAdapter == null) {
                confirmAdapter = getConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
            }
            return confirmAdapter
        }

        /**
         * A result that is not a ConfirmAdapterProxy becomes null and triggers the normal-style
         * retry in the caller.
         */
        private fun getConfirmAdapter(context: Context?, clazz: Class<*>): ConfirmAdapterProxy? {
            val service: ICJPayIntegratedStyleService? = CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?
            return service?.getConfirmAdapter(context) as? ConfirmAdapterProxy
        }

        /**
         * Mirrors getMethodWrapper's table: codes 2, 3 and any unlisted code fall through to the
         * normal-style adapter.
         */
        fun getMethodAdapter(context: Context?, type: Int): MethodAdapterProxy? {
            var methodAdapter: MethodAdapterProxy? = null
            when (type) {
                0 -> {
                    methodAdapter = getMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
                }
                1 -> {
                    methodAdapter = getMethodAdapter(context, ICJPayIntegratedFullScreenService::class.java)
                }
                4 -> {
                    methodAdapter = getMethodAdapter(context, ICJPayIntegratedDyImService::class.java)
                }
                6, 7 -> {
                    methodAdapter = getMethodAdapter(context, ICJPayIntegratedDyPayService::class.java)
                }
            }
            if (methodAdapter == null) {
                methodAdapter = getMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
            }
            return methodAdapter
        }

        /**
         * Returns null when no service is registered for the class or it supplies something other
         * than a MethodAdapterProxy.
         */
        private fun getMethodAdapter(context: Context?, clazz: Class<*>): MethodAdapterProxy? {
            val service: ICJPayIntegratedStyleService? = CJPayServiceManager.getInstance().getIService(clazz) as ICJPayIntegratedStyleService?
            return service?.getMethodAdapter(context) as? MethodAdapterProxy
        }

    }
}
