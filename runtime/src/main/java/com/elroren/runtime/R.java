package com.elroren.runtime;

public final class R {
  private R() {}
}
