package com.elroren.plugin.runtime.contract;

public final class R {
  private R() {}
}
