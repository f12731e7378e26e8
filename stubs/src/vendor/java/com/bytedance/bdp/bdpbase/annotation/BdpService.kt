// Stand-in for the BDP base SDK's service annotations (com.bytedance.bdp.bdpbase.annotation): documentation and
// registration markers on service interfaces and their implementations.
package com.bytedance.bdp.bdpbase.annotation

import kotlin.reflect.KClass

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class BdpService(val category: String = "", val title: String = "", val owner: String = "", val since: String = "", val desc: String = "")

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class BdpServiceImpl(val services: Array<KClass<*>> = [], val desc: String = "", val owner: String = "", val since: String = "", val title: String = "", val priority: Int = 0)
