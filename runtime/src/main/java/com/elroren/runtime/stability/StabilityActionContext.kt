/*
 * Generates random identifiers in UUID version 4 text form.
 */
package com.elroren.runtime.stability

import kotlin.random.Random

// Random id in UUID version 4 layout.
public fun newStabilityId(): String {
    val bytes = Random.nextBytes(16)
    // Forces the version nibble to 4.
    bytes[6] = ((bytes[6].toInt() and 0x0f) or 0x40).toByte()
    // Sets the variant's top two bits to 10.
    bytes[8] = ((bytes[8].toInt() and 0x3f) or 0x80).toByte()
    val hex = bytes.joinToString(separator = "") { (it.toInt() and 0xff).toString(16).padStart(2, '0') }
    return "${hex.substring(0, 8)}-${hex.substring(8, 12)}-${hex.substring(12, 16)}-${hex.substring(16, 20)}-${hex.substring(20, 32)}"
}
