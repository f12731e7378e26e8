/*
 * Returns null for every item, whatever is passed in.
 */
package com.elroren.feature.extension

private object NullItemKey : (Any?) -> Any? {
  override fun invoke(item: Any?): Any? = null
}
