package gov.va.med.term.access.readonly;

import static org.junit.Assert.*;

import gov.va.med.term.access.HealthBenefitType;
import gov.va.med.term.access.TestData;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.factory.cache.HealthBenefitTypeFactory;

import java.sql.Timestamp;

import org.junit.BeforeClass;
import org.junit.Test;

public class HealthBenefitTypeCacheTest
{
   @BeforeClass
   public static void load() throws Exception
   {
      TestData.load();
   }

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
      assertEquals("H2,H1", codes(factory.obtain(Criteria.ANY, 0, 5, "name DESC")));
      assertEquals("H2", codes(factory.obtain(new Criteria.Equal("name", "Hb Two"))));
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
      TestData.insert("STD_HealthBenefitType", new Object[][] { { 32, "H3", "Hb Three" } });
      TestData.insert("STD_HealthBenefitTypeHistory", new Object[][] { { 320, 32, "1", TestData.FROM, TestData.UNTIL } });
      try
      {
         // Loaded once: the change is not seen until the table manager tells of it.
         assertEquals("H1", codes(factory.obtain()));
         assertNull(factory.obtainByCode("H3"));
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
      assertEquals("H1", codes(factory.obtain()));
      assertNull(factory.obtainByCode("H3"));
   }
}
