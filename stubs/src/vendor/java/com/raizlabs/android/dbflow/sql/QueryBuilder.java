// Stand-in for the DBFlow ORM's query builder (com.raizlabs.android.dbflow.sql.QueryBuilder): only the column-name
// quoting the generated tables call, which puts a name in backticks unless it already stands in them.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") && name.endsWith("`") ? name : "`" + name + "`";
    }
}
