package com.elroren.feature.extension

/**
 * Turns a per-item key function into one taking a list index; an out-of-range index throws.
 */
private fun ExtensionCatalogContentItemKey(
  key: (Any?) -> Any?,
  items: List<Any?>,
): (Int) -> Any? = { key(items[it]) }
