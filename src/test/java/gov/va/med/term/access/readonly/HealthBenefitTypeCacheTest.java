/*
 * Checks the cache-backed health benefit type factories against the data that TestData loads once
 * for the class. The tests add rows and then move the lastChanged times in STD_TableManager to
 * show when a factory reloads and when it keeps its earlier load. Each test that changes data
 * deletes its rows in a finally block and sets the change times again, so caches loaded afterwards
 * start from the shared data. The last test runs four reader threads while the change time stays
 * ahead and checks that every count and lookup still matches a full load.
 */
package gov.va.med.term.access.readonly;

import static org.junit.Assert.*;

import gov.va.med.term.access.HealthBenefitType;
import gov.va.med.term.access.TestData;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.factory.cache.EligibilityDocTypeHistoryFactory;
import gov.va.med.term.access.readonly.factory.cache.HealthBenefitTypeFactory;
import gov.va.med.term.access.readonly.factory.cache.HealthBenefitTypeHistoryFactory;

import java.sql.Timestamp;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.Test;

public class HealthBenefitTypeCacheTest
{
   @BeforeClass
   public static void load() throws Exception
   {
      TestData.load();
   }

   /**
    * Joins the codes with a comma before each one except the first, so [H1, H2] gives "H1,H2" and
    * an empty array gives "".
    */
   static String codes(HealthBenefitType[] types)
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < types.length; i++) buf.append(i == 0 ? "" : ",").append(types[i].getCode());
      return buf.toString();
   }

   @Test
   public void servesActiveTypesAndLookups()
   {
      HealthBenefitTypeFactory factory = new HealthBenefitTypeFactory();
      // 31's current history entry is inactive.
      assertEquals("H1", codes(factory.obtain()));
      assertEquals(1, factory.count());
      assertEquals("H1,H2", codes(factory.obtain(Criteria.ANY)));
      // First 0 and max 5 cover both rows; the order string then sorts "Hb Two" ahead of "Hb One",
      // giving "H2,H1".
      assertEquals("H2,H1", codes(factory.obtain(Criteria.ANY, 0, 5, "name DESC")));
      assertEquals("H2", codes(factory.obtain(new Criteria.Equal("name", "Hb Two"))));
      // Id 31 is the key that obtainFromKeyString("31") parses below, and it reaches the same type
      // as code H2; an unknown code or key gives null.
      assertEquals(Long.valueOf(31), factory.obtainByCode("H2").getId());
      assertEquals("H1", factory.obtainByName("Hb One").getCode());
      assertNull(factory.obtainByCode("none"));
      assertEquals("H2", factory.obtainFromKeyString("31").getCode());
      assertNull(factory.obtainFromKeyValue(Long.valueOf(99)));
   }

   @Test
   public void reloadsWhenTheTableManagerSaysTheTableChanged() throws Exception
   {
      HealthBenefitTypeFactory factory = new HealthBenefitTypeFactory();
      assertEquals("H1", codes(factory.obtain()));
      // Type 32 gets a history row inside TestData.FROM to UNTIL with flag "1", so after a reload
      // H3 counts as active.
      TestData.insert("STD_HealthBenefitType", new Object[][] { { 32, "H3", "Hb Three" } });
      TestData.insert("STD_HealthBenefitTypeHistory", new Object[][] { { 320, 32, "1", TestData.FROM, TestData.UNTIL } });
      try
      {
         // Loaded once: the change is not seen until the table manager tells of it.
         assertEquals("H1", codes(factory.obtain()));
         assertNull(factory.obtainByCode("H3"));
         // The time is set 3600000 ms (one hour) ahead, so it falls after this factory's load time
         // and the next obtain treats both tables as changed.
         TestData.execute("UPDATE STD_TableManager SET lastChanged = ? WHERE tableName IN (?, ?)",
            new Timestamp(System.currentTimeMillis() + 3600000), "STD_HealthBenefitType", "STD_HealthBenefitTypeHistory");
         assertEquals("H1,H3", codes(factory.obtain()));
         assertEquals("Hb Three", factory.obtainByCode("H3").getName());
      }
      finally
      {
         // The change times stay ahead, so the caches load again and drop these rows.
         TestData.execute("DELETE FROM STD_HealthBenefitType WHERE id = ?", 32);
         TestData.execute("DELETE FROM STD_HealthBenefitTypeHistory WHERE id = ?", 320);
      }
      // The change time set above is still ahead, so this call reloads and the deleted H3 is gone
      // again.
      assertEquals("H1", codes(factory.obtain()));
      assertNull(factory.obtainByCode("H3"));
   }

   /** Sets the change time of the three cached tables. */
   static void setChanged(Timestamp time) throws Exception
   {
      // STD_EligDocTypeHistory is included because EligibilityDocTypeHistoryFactory is checked
      // together with the two health benefit type tables.
      TestData.execute("UPDATE STD_TableManager SET lastChanged = ? WHERE tableName IN (?, ?, ?)", time,
         "STD_HealthBenefitType", "STD_HealthBenefitTypeHistory", "STD_EligDocTypeHistory");
   }

   @Test
   public void eachInstanceReloadsAfterAChangeThatAnotherInstanceHasSeen() throws Exception
   {
      HealthBenefitTypeFactory types = new HealthBenefitTypeFactory();
      HealthBenefitTypeHistoryFactory typeHistory = new HealthBenefitTypeHistoryFactory();
      EligibilityDocTypeHistoryFactory docHistory = new EligibilityDocTypeHistoryFactory();
      // These lookups make the first three instances load before the rows are inserted, so each
      // holds a load that is older than the change.
      assertNull(types.obtainByCode("H4"));
      assertNull(typeHistory.obtainFromKeyValue(Long.valueOf(330)));
      assertNull(docHistory.obtainFromKeyValue(Long.valueOf(230)));
      TestData.insert("STD_HealthBenefitType", new Object[][] { { 33, "H4", "Hb Four" } });
      TestData.insert("STD_HealthBenefitTypeHistory", new Object[][] { { 330, 33, "1", TestData.FROM, TestData.UNTIL } });
      // Doc history 230 belongs to the existing owner 22, so only the new row differs from the
      // shared data.
      TestData.insert("STD_EligDocTypeHistory", new Object[][] { { 230, 22, "1", TestData.FROM, TestData.UNTIL } });
      try
      {
         // The 10 ms pauses on each side put the change time strictly after the first instances
         // loaded and strictly before the second instances load, even with millisecond timestamps.
         Thread.sleep(10);
         setChanged(new Timestamp(System.currentTimeMillis()));
         Thread.sleep(10);
         // Second instances load after the change; the first ones must still see it as a change.
         assertNotNull(new HealthBenefitTypeFactory().obtainByCode("H4"));
         assertNotNull(new HealthBenefitTypeHistoryFactory().obtainFromKeyValue(Long.valueOf(330)));
         assertNotNull(new EligibilityDocTypeHistoryFactory().obtainFromKeyValue(Long.valueOf(230)));
         // A newer instance has already loaded after the change, so the first instance must
         // compare the change time against its own load time, not a shared one.
         assertNotNull(types.obtainByCode("H4"));
         assertNotNull(typeHistory.obtainFromKeyValue(Long.valueOf(330)));
         assertNotNull(docHistory.obtainFromKeyValue(Long.valueOf(230)));
      }
      finally
      {
         TestData.execute("DELETE FROM STD_HealthBenefitType WHERE id = ?", 33);
         TestData.execute("DELETE FROM STD_HealthBenefitTypeHistory WHERE id = ?", 330);
         TestData.execute("DELETE FROM STD_EligDocTypeHistory WHERE id = ?", 230);
         // Caches that loaded these rows load again without them; later ones load once.
         Thread.sleep(10);
         // Now, not ahead: caches that held rows 33, 330 or 230 reload once without them, and
         // caches that load later don't see a change again.
         setChanged(new Timestamp(System.currentTimeMillis()));
      }
   }

   @Test
   public void readersSeeWholeCachesWhileOtherThreadsReload() throws Exception
   {
      // The owner and the counts are read before the change time moves ahead, so they are the
      // baseline that each reader compares against.
      final HealthBenefitTypeFactory types = new HealthBenefitTypeFactory();
      final HealthBenefitTypeHistoryFactory typeHistory = new HealthBenefitTypeHistoryFactory();
      final EligibilityDocTypeHistoryFactory docHistory = new EligibilityDocTypeHistoryFactory();
      final HealthBenefitType owner = types.obtainByCode("H1");
      final int typeCount = types.count(Criteria.ANY), docCount = docHistory.count();
      final AtomicInteger faults = new AtomicInteger();
      // Four readers make 100 passes each, and every pass reads while the change time is ahead.
      Thread[] readers = new Thread[4];
      // Ahead, so every read loads again.
      setChanged(new Timestamp(System.currentTimeMillis() + 3600000));
      try
      {
         for (int i = 0; i < readers.length; i++)
         {
            readers[i] = new Thread(() -> {
               for (int j = 0; j < 100; j++)
                  try
                  {
                     // A pass counts as a fault if any result differs from the baseline: all
                     // types, H2 found, exactly one history entry for H1, two type history rows,
                     // the doc history count and entry 200 present.
                     if (types.count(Criteria.ANY) != typeCount || types.obtainByCode("H2") == null
                        || typeHistory.obtain(owner).length != 1 || typeHistory.count() != 2
                        || docHistory.count() != docCount || docHistory.obtainFromKeyValue(Long.valueOf(200)) == null)
                        faults.incrementAndGet();
                  }
                  catch (RuntimeException e)
                  {
                     // Exceptions are counted rather than thrown, because a failure inside a
                     // reader thread would not fail the test; the count is checked on the test
                     // thread.
                     faults.incrementAndGet();
                  }
            });
            readers[i].start();
         }
         // All readers are joined before the finally block, so the change time is reset only after
         // the last read.
         for (Thread reader : readers) reader.join();
      }
      finally
      {
         // The change time goes back to now so that tests running later do not keep finding a
         // change.
         Thread.sleep(10);
         setChanged(new Timestamp(System.currentTimeMillis()));
      }
      assertEquals(0, faults.get());
   }
}
