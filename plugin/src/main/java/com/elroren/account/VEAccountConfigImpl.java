/*
 * Gives the VE account SDK its context, empty common parameters and headers, single-account mode,
 * a client type string and the base sign-in URL. Account.init sets the context statically before
 * VEAccountInit.init.
 */
package com.elroren.account;

import android.content.Context;

import com.bytedance.sdk.veaccount.VEAccountConfig;

import java.util.Collections;
import java.util.Map;

public class VEAccountConfigImpl implements VEAccountConfig {
  private static Context sApplicationContext;

  public static void setApplicationContext(Context context) {
    sApplicationContext = context;
  }

  @Override
  public Context getApplicationContext() {
    return sApplicationContext;
  }

  @Override
  public Map<String, String> getNetworkCommonParams() {
    // Returns the shared immutable empty map, so no extra parameters or headers are added.
    return Collections.emptyMap();
  }

  @Override
  public Map<String, String> getNetworkCommonHeaders() {
    return Collections.emptyMap();
  }

  @Override
  public boolean isSupportMultiLogin() {
    return false;
  }

  @Override
  public String clientType() {
    return "coze";
  }

  @Override
  public String baseURL() {
    return "https://signin.volcengine.com";
  }
}
