/*
 * Seeds a few rows into the standard tables with plain JDBC, then reads them back through the
 * library's readonly types and factories and prints them. main takes one connection from the
 * configured ConnectionProvider, fills the parent tables before the rows that carry their ids, and
 * returns the connection before any library read. insert writes the rows of one table, and
 * describe formats one history entry as a line.
 */
import gov.va.med.term.access.HealthBenefitType;
import gov.va.med.term.access.EligibilityDocTypeHistory;
import gov.va.med.term.access.SpinalInjuryCode;
import gov.va.med.term.access.SpinalInjuryCodeHistory;
import gov.va.med.term.access.readonly.ReadonlyApplication;
import gov.va.med.term.access.readonly.ReadonlyEligibilityDocType;
import gov.va.med.term.access.readonly.factory.cache.HealthBenefitTypeFactory;
import gov.va.med.term.access.readonly.factory.db.SpinalInjuryCodeHistoryFactory;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;

/**
 * Puts a few rows into the database of the shipped settings with plain JDBC, then reads them
 * back through the library as a caller would.
 */
public class Example
{
   /**
    * Every history row except the first spinal injury one runs from FROM up to, but not including,
    * UNTIL, so it stays valid for any current time in that span.
    */
   static final Date FROM = Date.valueOf("2000-01-01");
   static final Date UNTIL = Date.valueOf("2100-01-01");

   public static void main(String[] args) throws Exception
   {
      ConnectionProvider provider = ConnectionProvider.factory.obtain();
      Connection connection = provider.acquireConnection();
      insert(connection, "STD_Institution", new Object[][] { { 1, "Main Hospital" } });
      insert(connection, "STD_AssigningAuthority", new Object[][] { { 1, "National Registry" } });
      insert(connection, "STD_IdentifierType", new Object[][] { { 1, "Patient Number" } });
      // Application 10 carries 1 in three columns, the id of each of the three rows above.
      // Application 11 leaves two of those columns null.
      insert(connection, "STD_Application",
         new Object[][] { { 10, 1, 1, 1, "clinic.example" }, { 11, 1, null, null, "retired.example" } });
      // The third value is the flag column, stored as the text "1" for active and "0" for
      // inactive, so application 10 is active and 11 is not over the same span.
      insert(connection, "STD_ApplicationHistory",
         new Object[][] { { 100, 10, "1", FROM, UNTIL }, { 101, 11, "0", FROM, UNTIL } });
      insert(connection, "STD_EligDocType",
         new Object[][] { { 20, "DD214", "Discharge papers", "Proof of service" } });
      insert(connection, "STD_EligDocTypeHistory", new Object[][] { { 200, 20, "1", FROM, UNTIL } });
      insert(connection, "STD_HealthBenefitType",
         new Object[][] { { 30, "MED", "Medical" }, { 31, "DEN", "Dental" } });
      // Benefit type 30 gets an active entry and 31 an inactive one over the same span.
      insert(connection, "STD_HealthBenefitTypeHistory",
         new Object[][] { { 300, 30, "1", FROM, UNTIL }, { 310, 31, "0", FROM, UNTIL } });
      // Owner 40 gets two consecutive entries: 400 is inactive until FROM, then 401 is active from
      // FROM. The expiration date is excluded, so the two periods meet without overlapping.
      insert(connection, "STD_SpinalInjuryCodeHistory",
         new Object[][] { { 400, 40, "0", Date.valueOf("1990-01-01"), FROM }, { 401, 40, "1", FROM, UNTIL } });
      // All inserts finish before the connection goes back; the reads below go through the
      // library, not through this connection.
      provider.releaseConnection(connection);

      System.out.println("Active applications:");
      ReadonlyApplication[] applications = ReadonlyApplication.obtain();
      for (int i = 0; i < applications.length; i++) System.out.println("  " + applications[i]);

      ReadonlyEligibilityDocType type = ReadonlyEligibilityDocType.obtainByCode("DD214");
      System.out.println("Eligibility document type " + type.getCode() + ": " + type.getName());
      EligibilityDocTypeHistory[] history = type.getHistory();
      for (int i = 0; i < history.length; i++)
         System.out.println("  history " + describe(history[i].getName(), history[i].isActive(),
            history[i].getEffectiveDate(), history[i].getExpirationDate()));

      System.out.println("Active health benefit types:");
      HealthBenefitType[] benefits = new HealthBenefitTypeFactory().obtain();
      for (int i = 0; i < benefits.length; i++)
         System.out.println("  " + benefits[i].getCode() + ": " + benefits[i].getName());

      // SpinalInjuryCode declares only getId, so this lambda serves as the owner whose entries 400
      // and 401 are asked for.
      SpinalInjuryCode code = () -> Long.valueOf(40);
      System.out.println("Spinal injury code 40 history:");
      SpinalInjuryCodeHistory[] rows = new SpinalInjuryCodeHistoryFactory().obtain(code);
      for (int i = 0; i < rows.length; i++)
         System.out.println("  " + describe(rows[i].getName(), rows[i].isActive(),
            rows[i].getEffectiveDate(), rows[i].getExpirationDate()));
   }

   static String describe(String name, boolean active, Date effective, Date expiration)
   {
      // For example, ("401", true, FROM, UNTIL) gives "401 active " followed by both dates in
      // their java.sql.Date text form, joined by " to ".
      return name + (active ? " active " : " inactive ") + effective + " to " + expiration;
   }

   static void insert(Connection connection, String table, Object[][] rows) throws Exception
   {
      StringBuffer sql = new StringBuffer("INSERT INTO " + table + " VALUES (?");
      // The first placeholder is already written, so the loop starts at 1. With three values per
      // row this gives VALUES (?, ?, ?). The count comes from rows[0], so rows must be non-empty
      // and every row as long as the first.
      for (int i = 1; i < rows[0].length; i++) sql.append(", ?");
      sql.append(')');
      PreparedStatement statement = connection.prepareStatement(sql.toString());
      for (Object[] row : rows)
      {
         // JDBC parameters are numbered from 1, hence i + 1. The one prepared statement is rebound
         // and run once per row, then closed after the last.
         for (int i = 0; i < row.length; i++) statement.setObject(i + 1, row[i]);
         statement.execute();
      }
      statement.close();
   }
}
