package com.bytedance.lynx.scc.core;

public final class R {
  private R() {}

  public static final class id {
    public static final int log_switcher = 0x7f0a0214;
    public static final int x86_support = 0x7f0a032a;

    private id() {}
  }

  public static final class layout {
    public static final int network_melveren_inner_debug_activity = 0x7f0d00c4;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f11001f;
    public static final int hours_ago = 0x7f1101c2;
    public static final int just_now = 0x7f1101c7;
    public static final int minutes_ago = 0x7f1101d4;

    private string() {}
  }
}
