package gov.va.med.term.access.readonly.factory.db.common;

import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Source of the JDBC connections that the db factories run their queries on.
 */
public interface ConnectionProvider
{
   /** The configured factory, from ImplementorRegistry. */
   ConnectionProvider.Factory factory = (ConnectionProvider.Factory)
      ImplementorRegistry.instance().implementorFor(ConnectionProvider.Factory.class);

   Connection acquireConnection() throws SQLException;

   void releaseConnection(Connection connection) throws SQLException;

   public static interface Factory
   {
      ConnectionProvider obtain();
   }
}
