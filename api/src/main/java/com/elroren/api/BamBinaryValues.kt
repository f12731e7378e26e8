/*
 * Exposes a byte array as a read-only list of numbers, each byte read unsigned as 0 to 255.
 */
package com.elroren.api

internal class BamBinaryValues(
    val bytes: ByteArray,
) : AbstractList<BamValue>() {
    override val size: Int
        get() = bytes.size

    override fun get(index: Int): BamValue = BamValue.NumberValue(bytes[index].toUByte().toUInt().toDouble())
}
