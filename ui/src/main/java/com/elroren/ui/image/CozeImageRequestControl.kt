/*
 * The three request controls: cache, network and decode.
 */
package com.elroren.ui.image

public enum class CozeImageRequestControl {
    Cache,
    Network,
    Decode,
}
