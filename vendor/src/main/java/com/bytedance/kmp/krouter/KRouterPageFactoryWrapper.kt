/*
 * Wraps another page factory and forwards each newInstance call to it, returning its page
 * unchanged.
 */
package com.bytedance.kmp.krouter

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
public class KRouterPageFactoryWrapper(private val factory: KRouterPageFactory) :
    KRouterPageFactory {
    override fun newInstance(): KPage {
        return factory.newInstance()
    }
}
