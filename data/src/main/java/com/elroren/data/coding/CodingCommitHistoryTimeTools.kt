/*
 * Holds the commit-time parse and format functions as replaceable values, defaulting to the shared
 * top-level implementations.
 */
package com.elroren.data.coding

class CodingCommitHistoryTimeTools(
    val parseTimeMillis: (String?) -> Long? = ::parseCommitTimeMillis,
    val commitGroupDate: (Long) -> String = ::formatCommitGroupDate,
    val commitTime: (Long) -> String = ::formatCommitTime,
)
