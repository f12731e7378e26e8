package com.elroren.feature.chat

/**
 * A fun interface, so a reporter can be a lambda, as the no-op one is.
 */
fun interface ProjectReportProductTrackingReporter {

  /**
   * 功能：向页面宿主暴露当前的 ProjectReport 产品埋点事件。
   * 功能简介：该函数是页面侧产品埋点桥接入口，由接入方决定事件的具体去向。
   *
   * @param event 需要上报的产品埋点事件
   */
  fun report(event: ProjectReportProductTrackingEvent)
}
