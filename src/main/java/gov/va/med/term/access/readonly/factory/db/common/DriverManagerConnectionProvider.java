package gov.va.med.term.access.readonly.factory.db.common;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a new JDBC connection for each acquire and closes it on release. The URL, user and
 * password come from the resource /connection.properties (keys url, user, password).
 */
public class DriverManagerConnectionProvider
   implements ConnectionProvider, ConnectionProvider.Factory
{
   private static final String settingsResource_ = "/connection.properties";

   private final Properties settings_ = new Properties();

   public DriverManagerConnectionProvider()
   {
      try
      {
         InputStream in = DriverManagerConnectionProvider.class.getResourceAsStream(settingsResource_);
         try { settings_.load(in); } finally { in.close(); }
      }
      catch (IOException x)
      {
         throw new FactoryException(x);
      }
   }

   public ConnectionProvider obtain()
   {
      return this;
   }

   public Connection acquireConnection() throws SQLException
   {
      return DriverManager.getConnection(settings_.getProperty("url"),
         settings_.getProperty("user"), settings_.getProperty("password"));
   }

   public void releaseConnection(Connection connection) throws SQLException
   {
      connection.close();
   }
}
