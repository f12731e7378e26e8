/*
 * Function object that returns null for any argument, as a nullable item key.
 */
package com.elroren.feature.schedule

private object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
