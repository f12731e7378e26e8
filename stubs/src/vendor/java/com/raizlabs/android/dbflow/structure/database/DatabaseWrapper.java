// Stand-in for the DBFlow ORM's database handle (com.raizlabs.android.dbflow.structure.database.DatabaseWrapper): the
// generated tables only hand it to their count query.
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseWrapper {
}
