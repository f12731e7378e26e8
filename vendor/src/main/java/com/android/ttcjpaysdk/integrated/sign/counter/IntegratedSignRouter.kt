/*
 * Holds the route path that the sign counter activity is registered under.
 */
package com.android.ttcjpaysdk.integrated.sign.counter

object IntegratedSignRouter {
    const val ACTIVITY_INTEGRATED_SIGN = "/integrated/sign/SignCounterActivity"
}
