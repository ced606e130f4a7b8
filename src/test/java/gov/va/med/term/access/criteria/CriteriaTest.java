/*
 * Tests the criteria tools without a database. They check how SQLQueryGenerator and
 * SQLOrderByGenerator turn criteria and order strings into SQL text, including name mapping,
 * quoting and the valid-time subquery. They also check how ObjectMatcher and
 * ObjectOrderByComparator filter and sort in-memory history entries built by the entry helper. The
 * names helper turns results into comma-joined text; the expected strings show that getName() on
 * these entries yields the id as text.
 */
package gov.va.med.term.access.criteria;

import static org.junit.Assert.*;

import gov.va.med.term.access.SpinalInjuryCodeHistory;
import gov.va.med.term.access.readonly.ReadonlySpinalInjuryCodeHistory;

import java.sql.Date;
import java.util.Arrays;

import org.junit.Test;

public class CriteriaTest
{
   /**
    * The same criterion is rendered to SQL in the valid-time test and matched against objects in
    * the matcher test.
    */
   static final Criteria ACTIVE_NOW = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

   @Test
   public void queryGeneratorMapsQuotesAndPassesNamesThrough()
   {
      SQLQueryGenerator generator = new SQLQueryGenerator();
      generator.setNameMapping("institution", "institution_id");
      // ANY renders as an empty string, so no WHERE condition is produced.
      assertEquals("", generator.generate(Criteria.ANY));
      assertEquals("institution_id = 7", generator.generate(new Criteria.Equal("institution", Long.valueOf(7))));
      // A single quote inside a string value is doubled, which gives O''Brien.
      assertEquals("domainname = 'O''Brien'", generator.generate(new Criteria.Equal("domainname", "O'Brien")));
      // Booleans become the quoted flags '1' and '0', the same form TestData stores in the
      // isActive columns.
      assertEquals("isActive = '1'", generator.generate(new Criteria.Equal("isActive", Boolean.TRUE)));
      assertEquals("isActive = '0'", generator.generate(new Criteria.Equal("isActive", Boolean.FALSE)));
   }

   @Test
   public void validTimeSelectsOwnersThroughTheHistoryTable()
   {
      SQLQueryGenerator history = new SQLQueryGenerator();
      history.setNameMapping("owner", "owner_id");
      SQLQueryGenerator generator = new SQLQueryGenerator();
      generator.setNameMapping("_history", "STD_ApplicationHistory");
      generator.setValidTimeGenerator(history);
      // ValidTime becomes an id IN subquery: the "_history" mapping names the table, the nested
      // generator maps owner to owner_id, and the inner criterion is appended with AND after the
      // time window.
      assertEquals("id IN (SELECT owner_id FROM STD_ApplicationHistory WHERE effectiveDate <= CURRENT_TIMESTAMP"
         + " AND expirationDate > CURRENT_TIMESTAMP AND isActive = '1')", generator.generate(ACTIVE_NOW));
      // With ANY inside, only the effective and expiration window remains.
      assertEquals("id IN (SELECT owner_id FROM STD_ApplicationHistory WHERE effectiveDate <= CURRENT_TIMESTAMP"
         + " AND expirationDate > CURRENT_TIMESTAMP)", generator.generate(new Criteria.ValidTime(Criteria.ANY)));
   }

   @Test
   public void orderByGeneratorMapsEachItem()
   {
      SQLOrderByGenerator generator = new SQLOrderByGenerator();
      generator.setNameMapping("institution", "institution_id");
      assertEquals("institution_id DESC, id", generator.generate("institution DESC, id"));
      // A missing space after a comma is accepted, and the output items are always joined by ", ".
      assertEquals("id ASC, institution_id", generator.generate("id ASC,institution"));
   }

   static ReadonlySpinalInjuryCodeHistory entry(long id, long owner, boolean active, String effective)
   {
      ReadonlySpinalInjuryCodeHistory entry = new ReadonlySpinalInjuryCodeHistory();
      entry.setId(Long.valueOf(id));
      entry.setOwnerKey(Long.valueOf(owner));
      entry.setActive(active);
      // A null string leaves the date null, which the comparator test uses to check null ordering.
      entry.setEffectiveDate(effective == null ? null : Date.valueOf(effective));
      return entry;
   }

   static String names(Object[] entries)
   {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < entries.length; i++)
         buf.append(i == 0 ? "" : ",").append(((SpinalInjuryCodeHistory) entries[i]).getName());
      return buf.toString();
   }

   @Test
   public void matcherReadsGettersAndKeepsOrder()
   {
      Object[] entries = { entry(3, 9, true, null), entry(1, 8, false, null), entry(2, 9, true, null) };
      assertEquals("3,1,2", names(ObjectMatcher.filter(Criteria.ANY, entries)));
      // Getter names drive matching: "ownerKey" reads getOwnerKey and "active" reads the active
      // flag. Input order is kept in the result.
      assertEquals("3,2", names(ObjectMatcher.filter(new Criteria.Equal("ownerKey", Long.valueOf(9)), entries)));
      assertEquals("1", names(ObjectMatcher.filter(new Criteria.Equal("active", Boolean.FALSE), entries)));
      // These entries have null dates, and ACTIVE_NOW still keeps 3 and 2, the same entries the
      // plain active test would keep.
      assertEquals("3,2", names(ObjectMatcher.filter(ACTIVE_NOW, entries)));
   }

   @Test
   public void comparatorOrdersByAttributesInTurnWithNullsFirst()
   {
      Object[] entries = { entry(1, 0, true, "2001-01-01"), entry(2, 0, true, null),
         entry(3, 0, true, "2001-01-01"), entry(4, 0, true, "1999-01-01") };
      Object[] sorted = entries.clone();
      Arrays.sort(sorted, new ObjectOrderByComparator(SpinalInjuryCodeHistory.class, "effectiveDate, id DESC"));
      // Ascending date puts the null first (2), then 1999 (4), then the two 2001 entries, whose
      // tie is broken by id DESC: 3 before 1.
      assertEquals("2,4,3,1", names(sorted));
      Arrays.sort(sorted, new ObjectOrderByComparator(SpinalInjuryCodeHistory.class, "effectiveDate DESC, id"));
      // DESC on the date reverses the null-first rule too, so 2 goes last; the 2001 tie is now
      // broken by ascending id: 1 before 3.
      assertEquals("1,3,4,2", names(sorted));
   }
}
