/*
 * Base page configuration whose transition defaults to a side slide of 300 ms.
 */
package com.bytedance.kmp.krouter.config

open class KPageConfig {

    var pageTransition: PageTransition =
        PageTransition(pageTransitionType = PageTransitionType.SideSlide)
}
