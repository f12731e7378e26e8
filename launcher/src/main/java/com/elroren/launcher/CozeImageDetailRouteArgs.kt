package com.elroren.launcher

/** Arguments of the image detail route. */
data class CozeImageDetailRouteArgs(
    val imageUrl: String,
    val fileUri: String,
    val videoUrl: String,
    val taskId: String,
    val fileName: String,
    val from: String,
    val answerId: String,
    val operation: String
)
