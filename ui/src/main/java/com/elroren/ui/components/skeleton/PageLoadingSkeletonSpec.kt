package com.elroren.ui.components.skeleton

/**
 * 页面加载骨架屏的参数化规范。
 */
data class PageLoadingSkeletonSpec(
  /**
   * 所选加载几何的标识符。
   */
  val geometryKey: String,

  /**
   * 主几何中重复骨架块的数量。
   */
  val primaryBlockCount: Int,

  /**
   * 骨架块的前导形态。
   */
  val leadingShape: PageLoadingSkeletonLeadingShape,
)
