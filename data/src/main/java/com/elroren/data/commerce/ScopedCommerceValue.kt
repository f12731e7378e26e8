/*
 * Pairs a value with the CommerceSnapshotScope it belongs to, so both travel together.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.CommerceSnapshotScope

data class ScopedCommerceValue<T>(
    val scope: CommerceSnapshotScope,
    val value: T
)
