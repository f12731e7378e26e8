/*
 * Names the two ways a deploy can be run, Lite or Cloud.
 */
package com.elroren.domain.coding

enum class CodingDeployMethod {
    Lite,
    Cloud,
}
