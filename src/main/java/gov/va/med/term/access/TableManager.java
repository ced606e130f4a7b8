package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;

/**
 * The row of STD_TableManager that tells when the rows of one table last changed. The cache
 * factories reload when it says their table changed after they were filled.
 */
public interface TableManager
{
   /** The configured factory, from ImplementorRegistry. */
   TableManager.Factory factory = (TableManager.Factory)
      ImplementorRegistry.instance().implementorFor(TableManager.Factory.class);

   /**
    * Reads the table's last-change time from the database again, and answers true unless it is
    * after primed.
    */
   boolean isCacheCurrent(String tableName, Timestamp primed);

   public static interface Factory
   {
      /** Null when the table has no row. */
      TableManager obtainByTableName(String tableName);
   }
}
