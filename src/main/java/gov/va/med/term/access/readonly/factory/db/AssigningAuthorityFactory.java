/*
 * Looks up one assigning authority by numeric id and copies its id and name into a read-only
 * object. It takes a connection from the shared provider and runs one prepared statement over it.
 * The finally block then hands the connection back to the provider, whatever the outcome.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.AssigningAuthority;
import gov.va.med.term.access.readonly.ReadonlyAssigningAuthority;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Read-only factory that builds AssigningAuthority objects from the STD_AssigningAuthority table.
 */
public class AssigningAuthorityFactory
	implements AssigningAuthority.Factory
{
	static private Logger logger_ = Logger.getLogger(AssigningAuthorityFactory.class);
	static private Priority warn_ = Priority.WARN;

	/**
	 * The single placeholder is bound in obtainFromKeyValue, so the id never becomes part of the
	 * SQL text.
	 */
	private final static String selectStatement_ = "SELECT id, name FROM STD_AssigningAuthority WHERE id = ?";

	/**
	 * Null when no row matches; FactoryException when several rows do. The value is passed as a
	 * bound parameter.
	 */
	public AssigningAuthority obtainFromKeyValue(Long keyValue)
	{
        ConnectionProvider cp_ = ConnectionProvider.factory.obtain();
        Connection conn_ = null;
        PreparedStatement stmt_ = null;
        ResultSet rs_ = null;

        try
        {
            conn_ = cp_.acquireConnection();
            stmt_ = conn_.prepareStatement(selectStatement_);
            // keyValue must not be null, because longValue is called on it directly.
            stmt_.setLong(1, keyValue.longValue());
            rs_ = stmt_.executeQuery();

            if (!rs_.next()) return null;
            ReadonlyAssigningAuthority result_ = new ReadonlyAssigningAuthority();
            result_.setId(new Long(rs_.getLong(1)));
            result_.setName(rs_.getString(2));
            // A second row means the id is not unique, so the half-built result is dropped and
            // FactoryException is thrown.
            if (rs_.next()) throw new FactoryException("Multiple entries found for key: '" + selectStatement_ + "'");
            return result_;
        }
        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
            {
                logger_.warn("SQLException for class: "+ getClass().getName() + " Error Message: " + x.getMessage());
            }

            // The method declares no throws clause, so FactoryException is unchecked and callers
            // need not catch it.
            throw new FactoryException(x);
        }
        finally
        {
            if (rs_ != null) { try { rs_.close(); } catch (SQLException x_) {} }
            if (stmt_ != null) { try { stmt_.close(); } catch (SQLException x_) {} }
            // The connection goes back to the provider instead of being closed. Close errors are
            // swallowed so they cannot mask the return value or the original exception.
            if (conn_ != null) { try { cp_.releaseConnection(conn_); } catch (SQLException x_) {} }
        }
	}
}
