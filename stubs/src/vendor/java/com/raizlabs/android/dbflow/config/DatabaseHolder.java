// Stand-in for the DBFlow ORM's holder of database definitions (com.raizlabs.android.dbflow.config.DatabaseHolder):
// the generated database holders and table adapters are only handed one.
package com.raizlabs.android.dbflow.config;

public class DatabaseHolder {
}
