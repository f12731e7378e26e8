/*
 * Key function that returns null for any item it receives.
 */
package com.elroren.feature.onboarding

object NoItemKey : ((Any?) -> Any?) {
    override operator fun invoke(item: Any?): Any? = null
}
