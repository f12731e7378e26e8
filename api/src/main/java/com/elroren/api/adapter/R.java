package com.elroren.api.adapter;

public final class R {
    private R() { }
}
