// Stand-in for the KMP router SDK's com.bytedance.kmp.krouter.spi.KRouteInfo: a route that a module contributes
// through KmpServiceManager.
package com.bytedance.kmp.krouter.spi

import com.bytedance.kmp.krouter.KPage
import com.bytedance.kmp.krouter.KRouterPageFactory
import com.bytedance.kmp.spi.IKmpService
import kotlin.reflect.KClass

interface KRouteInfo : IKmpService {
    val uri: List<String>
    val factory: KRouterPageFactory
    val klass: KClass<out KPage>
    val isPlatformRoute: Boolean
}
