package gov.va.med.term.access;

import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Puts the rows that the tests read into the shipped database, once per JVM, before any factory
 * is loaded (the cache factories look up their TableManager row when their class loads).
 */
public class TestData
{
   private static boolean loaded_;

   public static final Date FROM = Date.valueOf("2000-01-01");
   public static final Date UNTIL = Date.valueOf("2100-01-01");
   static final Timestamp CHANGED = Timestamp.valueOf("2000-01-01 00:00:00");

   public static synchronized void load() throws SQLException
   {
      if (loaded_) return;
      insert("STD_Institution", new Object[][] { { 1, "Inst One" }, { 2, "Inst Two" } });
      insert("STD_AssigningAuthority", new Object[][] { { 1, "AA One" } });
      insert("STD_IdentifierType", new Object[][] { { 1, "IT One" } });
      // 10 and 11 are active now, 12's current entry is inactive, 13's only entry has expired,
      // and 50 is stored twice.
      insert("STD_Application", new Object[][] { { 10, 2, 1, 1, "a.example" }, { 11, 1, null, null, "b.example" },
         { 12, 1, null, null, "c.example" }, { 13, null, null, null, "d.example" },
         { 50, null, null, null, "dup" }, { 50, null, null, null, "dup" } });
      insert("STD_ApplicationHistory", new Object[][] { { 100, 10, "1", FROM, UNTIL }, { 101, 11, "1", FROM, UNTIL },
         { 102, 12, "0", FROM, UNTIL }, { 103, 13, "1", FROM, Date.valueOf("2001-01-01") } });
      insert("STD_EligDocType", new Object[][] { { 20, "C1", "Beta doc", "b" }, { 21, "C2", "Alpha doc", "a" },
         { 22, "C3", "Gamma doc", "g" } });
      insert("STD_EligDocTypeHistory", new Object[][] { { 200, 20, "1", FROM, UNTIL }, { 201, 21, "1", FROM, UNTIL },
         { 202, 21, "0", Date.valueOf("1990-01-01"), FROM } });
      insert("STD_HealthBenefitType", new Object[][] { { 30, "H1", "Hb One" }, { 31, "H2", "Hb Two" } });
      insert("STD_HealthBenefitTypeHistory", new Object[][] { { 300, 30, "1", FROM, UNTIL }, { 310, 31, "0", FROM, UNTIL } });
      insert("STD_SpinalInjuryCodeHistory", new Object[][] { { 400, 40, "1", FROM, UNTIL },
         { 401, 40, "0", Date.valueOf("1990-01-01"), FROM }, { 402, 41, "1", FROM, UNTIL } });
      insert("STD_TableManager", new Object[][] { { "STD_EligDocTypeHistory", CHANGED },
         { "STD_HealthBenefitTypeHistory", CHANGED }, { "STD_HealthBenefitType", CHANGED } });
      loaded_ = true;
   }

   /** Inserts the rows, each a full row of the table's columns. */
   public static void insert(String table, Object[][] rows) throws SQLException
   {
      StringBuffer sql = new StringBuffer("INSERT INTO " + table + " VALUES (?");
      for (int i = 1; i < rows[0].length; i++) sql.append(", ?");
      sql.append(')');
      for (Object[] row : rows) execute(sql.toString(), row);
   }

   /** Runs one statement with its parameters on a connection of the shipped provider. */
   public static void execute(String sql, Object... parameters) throws SQLException
   {
      ConnectionProvider provider = ConnectionProvider.factory.obtain();
      Connection connection = provider.acquireConnection();
      try
      {
         PreparedStatement statement = connection.prepareStatement(sql);
         for (int i = 0; i < parameters.length; i++) statement.setObject(i + 1, parameters[i]);
         statement.execute();
      }
      finally
      {
         provider.releaseConnection(connection);
      }
   }
}
