package com.elroren.api;

public final class R {
    private R() { }
}
