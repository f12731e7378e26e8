/*
 * Supplies the settings the TT account SDK reads: a fixed host, saved and multi-account login, the
 * network adapter, and stubbed verification and security hooks. The application context comes from
 * a static field that Account.init sets before TTAccountInit.init; getApplicationContext returns
 * null until then.
 */
package com.elroren.account;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.account.INetWork;
import com.bytedance.sdk.account.utils.IMonitor;
import com.elroren.plugin.LibraExperimentService;
import com.ss.android.AbsTTAccountConfig;
import com.ss.android.account.adapter.NetworkAdapter;
import com.ss.android.account.dbtring.AbsBdTuringImpl;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

public class TTAccountConfig extends AbsTTAccountConfig {
  private static Context sApplicationContext;

  public static void setApplicationContext(Context context) {
    sApplicationContext = context;
  }

  @Override
  public boolean isLocalTest() {
    return false;
  }

  @Override
  public boolean isSaveLoginInfo() {
    return true;
  }

  @Override
  public boolean isSupportMultiLogin() {
    return true;
  }

  @Override
  public IMonitor getMonitor() {
    // The monitor forwards account events to AppLog. When the SDK reports a user, it sets the
    // AppLog user id and passes it to the experiment service, where a user id of 0 or less becomes
    // an empty string; for example, 12345 becomes "12345" and 0 becomes "".
    return new IMonitor() {
      @Override
      public void onEvent(String event, JSONObject jsonObject) {
        AppLogNewUtils.onEventV3(event, jsonObject);
      }

      @Override
      public void setAppLogInfo(long userId, String avatarUrl) {
        AppLog.setUserID(userId);
        LibraExperimentService.updateUserId(userId > 0 ? String.valueOf(userId) : "");
      }
    };
  }

  @Override
  public INetWork getNetwork() {
    return new NetworkAdapter();
  }

  @Override
  public Context getApplicationContext() {
    return sApplicationContext;
  }

  @Override
  public IBdTruing getIBdTruing() {
    // The verification hook reports itself as forced off and initialized, never shows the version
    // check dialog, and its showVerifyDialog ignores its arguments.
    return new AbsBdTuringImpl() {

      @Override
      public boolean enableShowVersionCheckDialog() {
        return false;
      }

      @Override
      public boolean init(Context context) {
        return true;
      }

      @Override
      public void showVerifyDialog(int type, String info, IBdTruing.IAccountBdTuringCallback callback) {
      }

      @Override
      public boolean forceDisable() {
        return true;
      }
    };
  }

  @Override
  public IAccountSec getISec() {
    // Security init reports success without doing any work.
    return new IAccountSec() {

      @Override
      public boolean init(Context context) {
        return true;
      }
    };
  }

  @Override
  public String host() {
    return "space.coze.cn";
  }
}
