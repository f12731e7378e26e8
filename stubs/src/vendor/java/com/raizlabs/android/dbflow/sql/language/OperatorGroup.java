// Stand-in for the DBFlow ORM's condition group (com.raizlabs.android.dbflow.sql.language.OperatorGroup): the
// generated tables build their primary-key condition with it; no query runs here, so conditions are not kept.
package com.raizlabs.android.dbflow.sql.language;

public class OperatorGroup {
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(OperatorGroup condition) {
        return this;
    }
}
