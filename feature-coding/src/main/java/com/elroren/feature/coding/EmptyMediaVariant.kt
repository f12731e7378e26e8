/*
 * Three named variants for an empty-media display, with no data or behavior.
 */
package com.elroren.feature.coding

enum class EmptyMediaVariant {
  Default,
  Icon,
  IconBorder,
}
