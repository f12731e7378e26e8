/*
 * Holds a content-type function that ignores its argument and always yields null.
 */
package com.elroren.feature.extension

private val ExtensionCatalogContentItemType: (Any?) -> Nothing? =
  { null }
