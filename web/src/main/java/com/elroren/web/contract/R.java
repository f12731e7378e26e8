package com.elroren.web.contract;

public final class R {
    private R() {}
}
