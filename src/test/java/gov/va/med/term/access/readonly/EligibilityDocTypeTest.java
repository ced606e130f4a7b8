/*
 * Checks the read-only EligibilityDocType access against the TestData rows. It covers listing
 * active types with paging and ordering, criteria queries, lookups by code, name and key, and
 * counting. It also checks that history comes through the cached history factory and that history
 * decides activity. TestData.load() must run first, because the cache factories look up their rows
 * when their classes load.
 */
package gov.va.med.term.access.readonly;

import static org.junit.Assert.*;

import gov.va.med.term.access.EligibilityDocType;
import gov.va.med.term.access.EligibilityDocTypeHistory;
import gov.va.med.term.access.TestData;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.factory.cache.EligibilityDocTypeHistoryFactory;
import gov.va.med.term.access.util.ImplementorRegistry;

import org.junit.BeforeClass;
import org.junit.Test;

public class EligibilityDocTypeTest
{
   @BeforeClass
   public static void load() throws Exception
   {
      TestData.load();
   }

   static String names(ReadonlyEligibilityDocType[] types)
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < types.length; i++) buf.append(i == 0 ? "" : ",").append(types[i].getName());
      return buf.toString();
   }

   @Test
   public void obtainsActiveTypesSortedByName()
   {
      // 22 has no history, so it is not active.
      assertEquals("Alpha doc,Beta doc", names(ReadonlyEligibilityDocType.obtain()));
      // The default order is by name: Alpha (21), then Beta (20). Skipping one and taking one
      // leaves Beta.
      assertEquals("Beta doc", names(ReadonlyEligibilityDocType.obtain(1, 1)));
      // Ordering by code gives C1 (Beta) before C2 (Alpha).
      assertEquals("Beta doc,Alpha doc", names(ReadonlyEligibilityDocType.obtain(0, 5, "code")));
      // Criteria queries include 22 although it has no history and is therefore inactive.
      assertEquals("Gamma doc", names(ReadonlyEligibilityDocType.obtain(new Criteria.Equal("code", "C3"))));
      assertEquals("Gamma doc,Beta doc,Alpha doc",
         names(ReadonlyEligibilityDocType.obtain(Criteria.ANY, 0, 5, "name DESC")));
      assertEquals("C1", ReadonlyEligibilityDocType.obtainByCode("C1").getCode());
      assertEquals(Long.valueOf(21), ReadonlyEligibilityDocType.obtainByName("Alpha doc").getId());
      assertNull(ReadonlyEligibilityDocType.obtainByCode("none"));
      assertEquals("Gamma doc", ReadonlyEligibilityDocType.obtainFromKeyString("22").getName());
      EligibilityDocType.Factory factory = (EligibilityDocType.Factory)
         ImplementorRegistry.instance().implementorFor(EligibilityDocType.Factory.class);
      assertEquals(2, factory.count());
      // As with Application, count() counts only the active types while count(ANY) counts every
      // row.
      assertEquals(3, factory.count(Criteria.ANY));
   }

   @Test
   public void historyComesThroughTheCachedFactory()
   {
      // The registry is configured to give the cached implementation for the history factory.
      assertTrue(EligibilityDocTypeHistory.factory instanceof EligibilityDocTypeHistoryFactory);
      ReadonlyEligibilityDocType type = ReadonlyEligibilityDocType.obtainByCode("C2");
      EligibilityDocTypeHistory[] history = type.getHistory();
      assertEquals(2, history.length);
      // 202 comes before 201 although its id is higher, which fits ordering by effective date
      // (1990 before 2000).
      assertEquals("202", history[0].getName());
      assertEquals("201", history[1].getName());
      assertTrue(type.isActive());
      // 1995 falls inside 202's window, but that entry's flag is "0", so the type is inactive
      // then.
      assertFalse(type.isActive(java.sql.Date.valueOf("1995-01-01")));
      // A type with no history entries is never active.
      assertFalse(ReadonlyEligibilityDocType.obtainByCode("C3").isActive());
      assertTrue(type.toString(), type.toString().endsWith("isActive=true,history={202(202),201(201)}]"));
   }
}
