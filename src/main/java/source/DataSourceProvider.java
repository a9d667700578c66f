package source;

import com.bumptech.glide.j_2;

/**
 * Creates the open helper for a database configuration (j_2: b use the no-backup directory, c the
 * context, d the database name, e the open-helper callback).
 */
public interface DataSourceProvider {

    DataSourceFactory createDataSourceFactory(j_2 configuration);
}
