package gov.va.med.term.access.readonly;

import gov.va.med.term.access.TableManager;

import java.sql.Timestamp;

/**
  * ReadonlyTableManager : concrete readonly implementation of TableManager.
  *
  */
public class  ReadonlyTableManager
 implements TableManager
{
   /** Time the rows of the table last changed. */
   protected Timestamp lastChanged_;

   /** Default constructor. */
   public ReadonlyTableManager()
   {
   }

   /** Retrieve the time the rows of the table last changed. */
   public Timestamp getLastChanged() {
      return lastChanged_;
   }
   /** Store the time the rows of the table last changed. */
   public void setLastChanged(Timestamp __lastChanged) {
      lastChanged_ =__lastChanged;
   }

   /// Impl
   public boolean isCacheCurrent(String tableName, Timestamp primed)
   {
      // Reads the row again, since this object holds the time of its own load.
      ReadonlyTableManager current = (ReadonlyTableManager) TableManager.factory.obtainByTableName(tableName);
      return !current.getLastChanged().after(primed);
   }
}
