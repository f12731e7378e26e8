/*
 * Registers this package's CJHostService and CJThreadService implementations with the BdpManager
 * singleton, so later lookups of those interfaces resolve to them.
 */
package com.elroren.pay;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.caijing.sdk.infra.base.api.env.CJHostService;
import com.bytedance.caijing.sdk.infra.base.api.task.CJThreadService;

public class BdpInit {

  private static final String TAG = "BdpInit";

  public static void init() {
    BdpManager.getInst().registerService(CJHostService.class, new CJHostServiceImpl());
    BdpManager.getInst().registerService(CJThreadService.class, new CJThreadServiceImpl());
  }
}
