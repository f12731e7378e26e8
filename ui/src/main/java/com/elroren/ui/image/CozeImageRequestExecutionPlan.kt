/*
 * A flat set of per-stage switches derived from a request policy by executionPlan.
 */
package com.elroren.ui.image

public data class CozeImageRequestExecutionPlan(
    val readMemoryCache: Boolean,
    val writeMemoryCache: Boolean,
    val readDiskCache: Boolean,
    val writeDiskCache: Boolean,
    val allowNetwork: Boolean,
    val decodePolicy: CozeImageDecodePolicy,
    val priority: CozeImagePriority,
)
