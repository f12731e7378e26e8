package com.elroren.plugin.runtime.rpc

/**
 * Same rule as isSafeStableCode. Changing one without the other makes the two checks disagree.
 */
private fun String.isSafeObservationCode(): Boolean =
    length in 1..64 && all { it in 'A'..'Z' || it in '0'..'9' || it == '_' }
