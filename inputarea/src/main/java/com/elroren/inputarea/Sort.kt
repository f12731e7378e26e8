/*
 * Sorts in ascending order of order(). Because sortedWith is stable, items with equal values keep
 * their input order.
 */
package com.elroren.inputarea

fun <T> List<T>.sortedByInputAreaOrder(order: (T) -> Int): List<T> =
    this.sortedWith(Comparator { a, b -> compareValues(order(a), order(b)) })
