/*
 * Lists the five kinds of route change, from initial to return.
 */
package com.elroren.launcher

enum class CozeProductionRouteChangeSource {
  Initial,
  Open,
  Replace,
  SwitchRootTab,
  Return,
}
