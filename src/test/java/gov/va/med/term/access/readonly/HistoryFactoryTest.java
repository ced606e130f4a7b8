/*
 * Checks history factories of two kinds: the database factories from the factory.db package, and
 * the cached factories reached through the static factory fields of EligibilityDocTypeHistory and
 * HealthBenefitTypeHistory. The tests compare default order, order strings, paging by first and
 * max, criteria, counts, key lookups and lookups by owner against the rows from TestData. One
 * helper prints the entries of any history type, so the checks read the same for every factory.
 * The database factories filter on the attribute "owner" and the cached ones on "ownerKey".
 */
package gov.va.med.term.access.readonly;

import static org.junit.Assert.*;

import gov.va.med.term.access.EligibilityDocTypeHistory;
import gov.va.med.term.access.HealthBenefitTypeHistory;
import gov.va.med.term.access.SpinalInjuryCode;
import gov.va.med.term.access.TestData;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.factory.db.HealthBenefitTypeHistoryFactory;
import gov.va.med.term.access.readonly.factory.db.SpinalInjuryCodeHistoryFactory;

import org.junit.BeforeClass;
import org.junit.Test;

public class HistoryFactoryTest
{
   @BeforeClass
   public static void load() throws Exception
   {
      TestData.load();
   }

   /** The names (ids) of history entries of any type, in their order. */
   static String names(Object[] entries) throws Exception
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < entries.length; i++)
         buf.append(i == 0 ? "" : ",").append(entries[i].getClass().getMethod("getName").invoke(entries[i]));
      return buf.toString();
   }

   /**
    * Only the id is set, and the owner lookups filter on it: healthBenefitType(31) gives only
    * entry 310.
    */
   static ReadonlyHealthBenefitType healthBenefitType(long id)
   {
      ReadonlyHealthBenefitType owner = new ReadonlyHealthBenefitType();
      owner.setId(Long.valueOf(id));
      return owner;
   }

   @Test
   public void healthBenefitTypeHistoryFromTheDatabase() throws Exception
   {
      HealthBenefitTypeHistoryFactory factory = new HealthBenefitTypeHistoryFactory();
      assertEquals("300,310", names(factory.obtain()));
      // First 1 and max 1 skip entry 300 and return only 310.
      assertEquals("310", names(factory.obtain(1, 1)));
      assertEquals("310,300", names(factory.obtain(0, 5, "owner DESC")));
      Criteria owner30 = new Criteria.Equal("owner", Long.valueOf(30));
      assertEquals("300", names(factory.obtain(owner30)));
      // Owner 30 has one entry, so starting at position 1 gives an empty array, which names turns
      // into "".
      assertEquals("", names(factory.obtain(owner30, 1, 5)));
      assertEquals(1, factory.count(owner30));
      assertEquals(2, factory.count());
      assertFalse(factory.obtainFromKeyValue(Long.valueOf(310)).isActive());
      assertTrue(factory.obtainFromKeyString("300").isActive());
      // A key with no row gives null, not an exception.
      assertNull(factory.obtain(new ReadonlyHealthBenefitTypeHistory.Key(Long.valueOf(999))));
      assertEquals("310", names(factory.obtain(healthBenefitType(31))));
   }

   @Test
   public void spinalInjuryCodeHistoryFromTheDatabase() throws Exception
   {
      SpinalInjuryCodeHistoryFactory factory = new SpinalInjuryCodeHistoryFactory();
      // The default order here is not by id, unlike the "id DESC" order on the next line.
      assertEquals("401,400,402", names(factory.obtain()));
      assertEquals("402,401,400", names(factory.obtain(0, 5, "id DESC")));
      // The criterion keeps entries 400 and 402 and drops 401, and they stay in the default order.
      assertEquals("400,402", names(factory.obtain(new Criteria.Equal("isActive", Boolean.TRUE))));
      assertEquals(3, factory.count());
      assertEquals(2, factory.count(new Criteria.Equal("owner", Long.valueOf(40))));
      assertEquals(Long.valueOf(402), factory.obtainFromKeyString("402").getId());
      // The lambda can stand in for a SpinalInjuryCode whose single method returns 40; the two
      // results match the count of 2 for owner 40 above.
      SpinalInjuryCode owner = () -> Long.valueOf(40);
      assertEquals("401,400", names(factory.obtain(owner)));
   }

   @Test
   public void cachedEligibilityDocTypeHistory() throws Exception
   {
      // The static field is cast to the cached factory type, which takes criteria on "ownerKey"
      // rather than "owner".
      ReadonlyEligibilityDocTypeHistory.Factory factory =
         (ReadonlyEligibilityDocTypeHistory.Factory) EligibilityDocTypeHistory.factory;
      assertEquals("200,202,201", names(factory.obtain()));
      assertEquals("202", names(factory.obtain(1, 1)));
      // Ties on the first attribute fall to the next one.
      assertEquals("200,201,202", names(factory.obtain(0, 5, "effectiveDate DESC, id")));
      Criteria owner21 = new Criteria.Equal("ownerKey", Long.valueOf(21));
      assertEquals("202,201", names(factory.obtain(owner21)));
      // A null order string falls back to the default order "202,201", and first 1 leaves only
      // 201.
      assertEquals("201", names(factory.obtain(owner21, 1, 5, null)));
      // Exactly one of the three entries is inactive.
      assertEquals(1, factory.count(new Criteria.Equal("active", Boolean.FALSE)));
      assertEquals(3, factory.count());
      // first past the end, and max 0
      assertEquals(0, factory.obtain(3, 1).length);
      assertEquals(0, factory.obtain(0, 0).length);
      assertEquals("201", factory.obtainFromKeyValue(Long.valueOf(201)).getName());
      assertNull(factory.obtainFromKeyString("999"));
      // Owner C1 is looked up by code through the cached doc type, and its only history entry is
      // 200.
      assertEquals("200", names(factory.obtain(ReadonlyEligibilityDocType.obtainByCode("C1"))));
   }

   @Test
   public void cachedHealthBenefitTypeHistory() throws Exception
   {
      ReadonlyHealthBenefitTypeHistory.Factory factory =
         (ReadonlyHealthBenefitTypeHistory.Factory) HealthBenefitTypeHistory.factory;
      assertEquals("300,310", names(factory.obtain()));
      assertEquals("310,300", names(factory.obtain(0, 5, "id DESC")));
      // The cached factory filters on "ownerKey", where the database factory above filters on
      // "owner".
      assertEquals("310", names(factory.obtain(new Criteria.Equal("ownerKey", Long.valueOf(31)))));
      assertEquals(2, factory.count());
      assertEquals("300", factory.obtainFromKeyValue(Long.valueOf(300)).getName());
      // Owner 30 built from its id alone gives the same single entry 300 as the database factory.
      assertEquals("300", names(factory.obtain(healthBenefitType(30))));
   }
}
