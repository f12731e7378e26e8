/*
 * Enumerates share input variants, of which Filled is the only one.
 */
package com.elroren.feature.share

enum class ShareInputVariant {
    Filled
}
