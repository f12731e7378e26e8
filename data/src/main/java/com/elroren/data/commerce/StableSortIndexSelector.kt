/*
 * Returns an IndexedValue's original index, for example as a sort key.
 */
package com.elroren.data.commerce

import kotlin.collections.IndexedValue

internal val stableSortIndexSelector: (IndexedValue<*>) -> Int = IndexedValue<*>::index
