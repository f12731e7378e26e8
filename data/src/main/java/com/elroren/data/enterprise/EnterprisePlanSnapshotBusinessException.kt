/*
 * Exception that carries the numeric code of a rejected enterprise plan snapshot.
 */
package com.elroren.data.enterprise

class EnterprisePlanSnapshotBusinessException(
    val code: Double,
) : IllegalStateException("Enterprise plan snapshot rejected")
