/*
 * Runs router setup once under a lock: it copies settings from an IKRouterEnv service, registers
 * SPI routes, then reflectively calls init on the KRouterInitialization singleton. Failures are
 * logged, not thrown.
 */
package com.bytedance.kmp.krouter

import com.bytedance.kmp.spi.KmpServiceManager
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

private val initLock = ReentrantLock()
private var initFlag = false
public fun KRouter.init() {
    initLock.withLock {
        if (initFlag) {
            return
        }
        // The flag is set before the work, so a failed setup is never retried by later calls.
        initFlag = true
        try {
            KmpServiceManager.get(IKRouterEnv::class)?.apply {
                KRouterEnv.platformHostPageUrl = hostPageUrl
                KRouterEnv.debug = isDebug
            }
            KRouterRegistry.refreshSpiRoutes()
            val initClass = Class.forName("kouter.init.KRouterInitialization")
            val initMethod = initClass.methods.find { it.name == "init" }
            if (initMethod != null) {
                // Reading INSTANCE with a null receiver needs a Kotlin object; a plain class ends
                // in the NoSuchFieldException branch.
                val instanceField = initClass.getField("INSTANCE")
                val instance = instanceField.get(null)
                initMethod.invoke(instance)
            } else {
                KRouterLog.e("未找到 init 方法")
            }
        } catch (e: ClassNotFoundException) {
            KRouterLog.e("未找到指定的类: ${e.message}")
        } catch (e: NoSuchFieldException) {
            KRouterLog.e("未找到指定的字段，可能该类不是单例: ${e.message}")
        } catch (e: IllegalAccessException) {
            KRouterLog.e("无法访问字段或方法: ${e.message}")
        } catch (e: Exception) {
            KRouterLog.e("发生其他错误: ${e.message}")
        }
    }
}
