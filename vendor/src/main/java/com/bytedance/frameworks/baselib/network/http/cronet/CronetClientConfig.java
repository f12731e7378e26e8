/*
 * Plain holder for what Cronet client setup reads: context, process flags and name, user agent,
 * and dependency, listener and provider objects.
 */
package com.bytedance.frameworks.baselib.network.http.cronet;

import android.content.Context;

public class CronetClientConfig {
  public Context context;

  public boolean isMainProcess;

  public boolean legacyOptInit;

  public String processName;

  public String userAgent;

  public ICronetDepend cronetDepend;

  public ICronetInitListener initListener;

  public ICronetAppProvider cronetAppProvider;
}
