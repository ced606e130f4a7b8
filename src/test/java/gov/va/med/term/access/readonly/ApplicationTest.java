/*
 * Drives the read-only Application access end to end against the rows TestData loads: listing with
 * paging and ordering, key lookups, criteria queries, following references, activity decided by
 * history, counting, column mapping and failure reporting. The @BeforeClass hook must load the
 * data before any factory runs. The tests only read, so their order does not matter.
 */
package gov.va.med.term.access.readonly;

import static org.junit.Assert.*;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.TestData;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.factory.db.ApplicationFactory;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApplicationTest
{
   @BeforeClass
   public static void load() throws Exception
   {
      TestData.load();
   }

   /**
    * Reduces results to their ids so whole arrays can be compared in order.
    */
   static long[] ids(ReadonlyApplication[] applications)
   {
      long[] ids = new long[applications.length];
      for (int i = 0; i < ids.length; i++) ids[i] = applications[i].getId().longValue();
      return ids;
   }

   @Test
   public void listsActiveApplicationsPagedAndOrdered()
   {
      // Only 10 and 11 are listed: 12's entry is inactive, 13's has expired, and the two rows for
      // 50 have no history.
      assertArrayEquals(new long[] { 10, 11 }, ids(ReadonlyApplication.obtain()));
      // The first argument skips that many active rows and the second caps the count: skipping 1
      // of [10, 11] leaves [11].
      assertArrayEquals(new long[] { 11 }, ids(ReadonlyApplication.obtain(1, 5)));
      // "institution" maps to institution_id: 10 refers to institution 2, 11 to institution 1.
      assertArrayEquals(new long[] { 10, 11 }, ids(ReadonlyApplication.obtain(0, 10, "institution DESC")));
      // Ascending by institution_id puts 11 (institution 1) before 10 (institution 2).
      assertArrayEquals(new long[] { 11, 10 }, ids(ReadonlyApplication.obtain(0, 10, "institution")));
      // first past the end, and max 0
      assertEquals(0, ReadonlyApplication.obtain(5, 10).length);
      assertEquals(0, ReadonlyApplication.obtain(0, 0).length);
   }

   @Test
   public void findsStoredRowOrNull()
   {
      assertEquals("a.example", ReadonlyApplication.obtain(new ReadonlyApplication.Key(10)).getDomainname());
      assertEquals(Long.valueOf(11), ReadonlyApplication.obtainFromKeyString("11").getId());
      assertEquals("c.example", ReadonlyApplication.obtainFromKeyValue(Long.valueOf(12)).getDomainname());
      // Key lookups ignore activity: the inactive 12 and the expired 13 are both returned.
      assertEquals("d.example", ReadonlyApplication.valueOf("13").getDomainname());
      assertNull(ReadonlyApplication.obtainFromKeyValue(Long.valueOf(99)));
   }

   @Test
   public void queriesByCriteria()
   {
      Criteria criteria = new Criteria.Equal("institution", Long.valueOf(1));
      // Criteria queries do not filter by activity either: the inactive 12 matches institution 1
      // alongside 11, while 13 has a NULL institution and does not.
      assertArrayEquals(new long[] { 11, 12 }, ids(ReadonlyApplication.obtain(criteria)));
      // Skipping one of [11, 12] and taking one leaves [12].
      assertArrayEquals(new long[] { 12 }, ids(ReadonlyApplication.obtain(criteria, 1, 1)));
      assertArrayEquals(new long[] { 12, 11 }, ids(ReadonlyApplication.obtain(criteria, 0, 5, "id DESC")));
      assertArrayEquals(new long[] { 13 },
         ids(ReadonlyApplication.obtain(new Criteria.Equal("domainname", "d.example"))));
   }

   @Test
   public void followsReferences()
   {
      ReadonlyApplication application = ReadonlyApplication.obtainFromKeyValue(Long.valueOf(10));
      // References are resolved through the other factories, such as InstitutionFactory, using the
      // stored keys.
      assertEquals("Inst Two", application.getInstitution().getName());
      assertEquals("AA One", application.getAssigningauthority().getName());
      assertEquals("IT One", application.getIdentifiertype().getName());
      ReadonlyApplication other = ReadonlyApplication.obtainFromKeyValue(Long.valueOf(11));
      assertEquals("Inst One", other.getInstitution().getName());
      // 11 stores NULL keys, so these getters return null rather than an empty object.
      assertNull(other.getAssigningauthority());
      assertNull(other.getIdentifiertype());
   }

   @Test
   public void historyDecidesActivity()
   {
      ReadonlyApplication application = ReadonlyApplication.obtainFromKeyValue(Long.valueOf(10));
      assertEquals(1, application.getHistory().length);
      assertTrue(application.isActive());
      Date effective = Date.valueOf("2000-01-01");
      Date expiration = Date.valueOf("2100-01-01");
      // The window includes the effective instant and excludes the expiration instant: the lines
      // below show 1 ms before effective is false, 1 ms before expiration is true, and expiration
      // itself is false.
      assertTrue(application.isActive(effective));
      assertFalse(application.isActive(new Date(effective.getTime() - 1)));
      assertTrue(application.isActive(new Date(expiration.getTime() - 1)));
      assertFalse(application.isActive(expiration));
      // An inactive current entry, and an entry that has expired.
      assertFalse(ReadonlyApplication.obtainFromKeyValue(Long.valueOf(12)).isActive());
      ReadonlyApplication expired = ReadonlyApplication.obtainFromKeyValue(Long.valueOf(13));
      assertFalse(expired.isActive());
      // 13's window runs from 2000-01-01 to 2001-01-01, so a date inside it counts as active even
      // though the entry has since expired.
      assertTrue(expired.isActive(Date.valueOf("2000-06-01")));

      String text = application.toString();
      // References print as key(name), and history entries print as id(name).
      assertTrue(text, text.contains("institution=2(Inst Two),assigningauthority=1(AA One),identifiertype=1(IT One)"));
      assertTrue(text, text.contains("isActive=true,history={100(100)}"));

      ReadonlyApplication again = ReadonlyApplication.obtainFromKeyValue(Long.valueOf(10));
      ReadonlyApplication other = ReadonlyApplication.obtainFromKeyValue(Long.valueOf(11));
      assertEquals(application, again);
      assertEquals(application.hashCode(), again.hashCode());
      assertFalse(application.equals(other));
      // Objects obtained separately for the same id are equal with equal hashes; 10 sorts before
      // 11.
      assertTrue(application.compareTo(other) < 0);
      assertEquals(0, application.compareTo(again));
   }

   @Test
   public void countsActiveRowsOrMatches()
   {
      Application.Factory factory = (Application.Factory)
         ImplementorRegistry.instance().implementorFor(Application.Factory.class);
      // count() counts only active rows (10 and 11), count(ANY) counts every stored row including
      // both rows for 50, and a criterion counts matches regardless of activity.
      assertEquals(2, factory.count());
      assertEquals(6, factory.count(Criteria.ANY));
      assertEquals(2, factory.count(new Criteria.Equal("institution", Long.valueOf(1))));
   }

   @Test
   public void mapsColumnsWhereTheIteratorStands() throws Exception
   {
      ConnectionProvider provider = ConnectionProvider.factory.obtain();
      Connection connection = provider.acquireConnection();
      try
      {
         // The extra 'x' and 'y' columns make instantiate start at the column the iterator names
         // instead of column 1.
         ResultSet row = connection.createStatement().executeQuery(
            "SELECT 'x', id, institution_id, assigningauthority_id, identifiertype_id, domainname, 'y'"
               + " FROM STD_Application WHERE id = 11");
         assertTrue(row.next());
         IntIterator columns = new IntIterator(2);
         ReadonlyApplication application = (ReadonlyApplication) new ApplicationFactory().instantiate(row, columns);
         assertEquals(Long.valueOf(11), application.getId());
         assertEquals(Long.valueOf(1), application.getInstitutionKey());
         assertNull(application.getAssigningauthorityKey());
         assertEquals("b.example", application.getDomainname());
         // Starting at 2 and reading the five Application columns (2 to 6) leaves the iterator at
         // 7, which shows that exactly five were consumed.
         assertEquals(7, columns.next());
      }
      finally
      {
         provider.releaseConnection(connection);
      }
   }

   @Test
   public void failuresRaiseExceptions()
   {
      try
      {
         // The duplicate rows for 50 trip the one-row check.
         ReadonlyApplication.obtainFromKeyValue(Long.valueOf(50));
         fail("two rows for one key");
      }
      catch (FactoryException expected)
      {
      }
      try
      {
         // The unmapped name reaches the SQL as is, the database rejects it, and the SQLException
         // arrives wrapped in FactoryException.
         ReadonlyApplication.obtain(new Criteria.Equal("noSuchColumn", Long.valueOf(1)));
         fail("SQL error");
      }
      catch (FactoryException expected)
      {
      }
      try
      {
         // A malformed key string surfaces as NumberFormatException, not wrapped in
         // FactoryException.
         ReadonlyApplication.obtainFromKeyString("ten");
         fail("key string that is not a number");
      }
      catch (NumberFormatException expected)
      {
      }
   }
}
