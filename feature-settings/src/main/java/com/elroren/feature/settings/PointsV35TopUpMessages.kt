/*
 * Error texts shown to the user when loading points products fails or a points purchase fails.
 */
package com.elroren.feature.settings

const val PointsTopUpLoadErrorMessage = "积分商品加载失败，请重试"

const val PointsTopUpPurchaseErrorMessage = "积分购买失败，请重试"
