/*
 * Reads rows of the STD_Application table and turns each one into a ReadonlyApplication. The
 * columns_ array of setters drives both the SELECT column list, built once at class load, and the
 * mapping of each row, so an entry's place in the array is also its place in the query. The obtain
 * and count overloads turn a Criteria into SQL text through the shared static query and order-by
 * generators, then pass it to select_ or count_. Each of those takes a connection from
 * ConnectionProvider, runs the statement and gives the connection back in finally. The static
 * block installs the name mappings, including the link to ApplicationHistoryFactory's history
 * table, before any query can run.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyApplication;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ApplicationFactory
	implements ReadonlyApplication.Factory
{
	static private Logger logger_ = Logger.getLogger(ApplicationFactory.class);
	static private Priority warn_ = Priority.WARN;
	static private Priority info_ = Priority.INFO;

	/**
	 * Each setter pairs one column name with the code that reads that column, so the SELECT list
	 * and instantiate come from the same entries in the same order.
	 */
	private static interface AttributeSetter
	{
		String columnName();
		void set(ResultSet rs, IntIterator columnIndex, ReadonlyApplication obj)
			throws SQLException;
	}

	/**
	 * Order matters here: initializeSelectExpression lists the columns in this order, and
	 * instantiate reads them by advancing one shared IntIterator, so adding or moving an entry
	 * changes both places together.
	 */
	private final static AttributeSetter[] columns_ =
	{
		new AttributeSetter() {
			public String columnName() { return "id"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyApplication obj)
			throws SQLException {
			    // getLong returns 0 for SQL NULL, so wasNull is checked right after the read to
			    // tell a stored 0 from a missing value, which becomes null.
			    long ret_ = rs.getLong(columnIndex.next());
			    obj.setId(rs.wasNull() ? null : new Long(ret_) );
			}
		}, new AttributeSetter() {
			public String columnName() { return "institution_id"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyApplication obj)
			throws SQLException {
			    long ret_ = rs.getLong(columnIndex.next());
			    obj.setInstitutionKey(rs.wasNull() ? null : new Long(ret_) );
			}
		}, new AttributeSetter() {
			public String columnName() { return "assigningauthority_id"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyApplication obj)
			throws SQLException {
			    long ret_ = rs.getLong(columnIndex.next());
			    obj.setAssigningauthorityKey(rs.wasNull() ? null : new Long(ret_) );
			}
		}, new AttributeSetter() {
			public String columnName() { return "identifiertype_id"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyApplication obj)
			throws SQLException {
			    long ret_ = rs.getLong(columnIndex.next());
			    obj.setIdentifiertypeKey(rs.wasNull() ? null : new Long(ret_) );
			}
		}, new AttributeSetter() {
			public String columnName() { return "domainname"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyApplication obj)
			throws SQLException {
			    String ret_ = rs.getString(columnIndex.next());
			    obj.setDomainname(ret_);
			}
		}
	};

	/**
	 * The caller positions the iterator at the first of this factory's columns. After the call it
	 * points just past the fifth one read, so a caller holding a wider row can go on mapping its
	 * later columns.
	 */
	public Application instantiate(ResultSet rs, IntIterator columnIndex)
		throws SQLException
	{
		ReadonlyApplication result = newObject();
		for (int i = -1, lim = columns_.length; ++i < lim; ) columns_[i].set(rs, columnIndex, result);
		return result;
	}

	/**
	 * This is the hook a subclass overrides to supply its own ReadonlyApplication subtype while
	 * keeping the same column mapping.
	 */
	protected ReadonlyApplication newObject()
	{
		return new ReadonlyApplication();
	}

    /**
     * A query built from selectExpression_ puts this table's columns first, so reading starts at
     * JDBC column 1.
     */
    private Application instantiate(ResultSet rs)
        throws SQLException
    {
        return instantiate(rs, new IntIterator(1));
    }

    private final static String inputTableName_ = "STD_Application";
    public static String inputTableName()
    {
        return inputTableName_;
    }
    /**
     * columns_ and inputTableName_ are declared above this field, so both are already set when it
     * is initialized. The result is "SELECT STD_Application.id,STD_Application.institution_id,...
     * FROM STD_Application".
     */
    private final static String selectExpression_ = initializeSelectExpression();
    public static String initializeSelectExpression()
    {
        StringBuffer buf_ = new StringBuffer();
        buf_.append("SELECT ");
        for (int i = -1; ++i < columns_.length; )
        {
	        if (i != 0) buf_.append(',');
	        buf_.append(inputTableName());
	        buf_.append('.');
	        buf_.append(columns_[i].columnName());
	    }
	    buf_.append(" FROM ");
	    buf_.append(inputTableName());
        return buf_.toString();
    }

    private final static String countExpression_ = "SELECT count(*) FROM " + inputTableName_;

    /**
     * Runs a complete count statement and returns column 1 of its first row. If the result has no
     * row, or a SQLException occurs, the caller gets a FactoryException, and a SQLException is
     * logged at warn first.
     */
    private int count_(String countStatement)
    {
        ConnectionProvider cp_ = ConnectionProvider.factory.obtain();
        Connection conn_ = null;
        Statement stmt_ = null;
        ResultSet rs_ = null;

        try
        {
	        conn_ = cp_.acquireConnection();
	        stmt_ = conn_.createStatement();
	        rs_ = stmt_.executeQuery(countStatement);
            if (!rs_.next()) throw new FactoryException("No data returned: " + countStatement);
            return rs_.getInt(1);
        }
        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
            {
                logger_.warn("SQLException for class: "+ getClass().getName()
	                + " Error Message: " + x.getMessage());
            }

            throw new FactoryException(x);
        }
        finally
        {
            // Resources are closed in the reverse order they were opened. Each close swallows its
            // own SQLException, so a failure on one still lets the connection go back to the
            // provider.
            if (rs_ != null) { try { rs_.close(); } catch (SQLException x_) {} }
            if (stmt_ != null) { try { stmt_.close(); } catch (SQLException x_) {} }
            if (conn_ != null) { try { cp_.releaseConnection(conn_); } catch (SQLException x_) {} }
        }
    }

	/**
	 * Paging happens on the client side. The whole statement runs, the first rows are skipped by
	 * advancing the cursor, and then up to max rows are mapped. For example, first=10 and max=5
	 * skips rows 1 to 10 and returns rows 11 to 15, or fewer if fewer exist.
	 */
	public Application[] select_(String selectStatement, int first, int max)
	{
        ConnectionProvider cp_ = ConnectionProvider.factory.obtain();
        Connection conn_ = null;
        Statement stmt_ = null;
        ResultSet rs_ = null;

        try
        {
	        conn_ = cp_.acquireConnection();
	        stmt_ = conn_.createStatement();
	        rs_ = stmt_.executeQuery(selectStatement);

	        // skip leading results
       	    for (int i_ = 0; i_ < first; ++i_) rs_.next();

            Vector v_ = new Vector();
            while (rs_.next() && (v_.size() < max)) v_.addElement(instantiate(rs_));
            // The array's runtime type is ReadonlyApplication[], which matches the objects that
            // instantiate produces through newObject.
            Application[] result_ = new ReadonlyApplication[v_.size()];
	        v_.copyInto(result_);
	        return result_;
        }
        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
            {
                logger_.warn("SQLException for class: "+ getClass().getName() + " Error Message: " + x.getMessage());
            }

            throw new FactoryException(x);
        }
        finally
        {
            if (rs_ != null) { try { rs_.close(); } catch (SQLException x_) {} }
            if (stmt_ != null) { try { stmt_.close(); } catch (SQLException x_) {} }
            if (conn_ != null) { try { cp_.releaseConnection(conn_); } catch (SQLException x_) {} }
        }
	}

    /**
     * At most two rows are requested, which is enough to spot a duplicate without reading every
     * match. Zero rows give null, and two rows give a FactoryException.
     */
    private Application selectUnique_(String selectStatement)
    {
        Application[] result_ = select_(selectStatement, 0, 2);
        if (result_.length == 0) return null;
        if (result_.length == 1) return result_[0];
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }

    /**
     * The no-argument forms only count or fetch rows whose isActive is true, wrapped in a
     * ValidTime criterion.
     */
    public int count()
    {
        return count(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)));
    }

    public Application[] obtain()
    {
        return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), 0, Integer.MAX_VALUE, null);
    }

    public Application[] obtain(int first, int max)
    {
        return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), first, max, null);
    }

    public Application[] obtain(int first, int max, String order)
    {
        return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), first, max, order);
    }

    /**
     * Appended as written when obtain receives a null order. It is not passed through
     * orderByGenerator_ there.
     */
    private final static String order_by_ = "id ASC";

    /**
     * These generators are shared by all instances and subclasses. The static block below fills
     * their mappings once at class load, before any query can use them.
     */
    protected final static SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
    protected final static SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
    static
    {
        installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }

    /**
     * A null or empty condition adds no WHERE clause, so the whole table is counted.
     */
    public int count(Criteria criteria)
    {
        String condition_ = queryGenerator_.generate(criteria);
        StringBuffer buf_ = new StringBuffer();
        buf_.append(countExpression_);
        if ((condition_ != null) && (condition_.length() != 0)) {
            buf_.append(" WHERE ");
            buf_.append(condition_);
        }

        return count_(buf_.toString());
    }

	public Application[] obtain(Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

    public Application[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null);
    }

	/**
	 * A caller's order string goes through orderByGenerator_, which can rename attributes to
	 * columns, for example "institution" to institution_id. Results then go through select_'s
	 * client-side paging.
	 */
	public Application[] obtain(Criteria criteria, int first, int max, String order)
	{
	    String condition_ = queryGenerator_.generate(criteria);
	    StringBuffer buf_ = new StringBuffer();
	    buf_.append(selectExpression_);
	    if ((condition_ != null) && (condition_.length() != 0)) {
	        buf_.append(" WHERE ");
	        buf_.append(condition_);
	    }

        buf_.append(" ORDER BY ");
        if (order != null) buf_.append(orderByGenerator_.generate(order));
        else buf_.append(order_by_);
	    return select_(buf_.toString(), first, max);
	}

    /**
     * The key is cast to ReadonlyApplication.Key, and its value is joined into the SQL text as an
     * id comparison.
     */
    public Application obtain(Application.Key key)
    {
        if (logger_.isDebugEnabled())
            logger_.debug("Factory obtain(key) method called for : Application" + " SQL stmt =: " +  selectExpression_ + "WHERE " + "id = " + ((ReadonlyApplication.Key) key).value());
        return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyApplication.Key) key).value());
    }

    /**
     * Key.valueOf parses the string, and the parsed key then follows the same unique lookup on id.
     */
    public Application obtainFromKeyString(String s)
    {
        return obtain(ReadonlyApplication.Key.valueOf(s));
    }

    public Application obtainFromKeyValue(Long keyValue) {
        return obtain(new ReadonlyApplication.Key(keyValue));
    }

/**
 * Takes ready-made SQL text for the WHERE clause instead of a Criteria. It fetches every match,
 * ordered by order_by_ after that string passes through orderByGenerator_.
 */
protected Application[] obtain(String condition)
{
    StringBuffer buf_ = new StringBuffer();
    buf_.append(selectExpression_);
    if ((condition != null) && (condition.length() != 0)) {
        buf_.append(" WHERE ");
        buf_.append(condition);
    }

    buf_.append(" ORDER BY ");
    buf_.append(orderByGenerator_.generate(order_by_));
    return select_(buf_.toString(), 0, Integer.MAX_VALUE);
}

	/**
	 * Maps attribute names used in criteria and order strings to column names. The _history name
	 * and the valid-time generator tie criteria to ApplicationHistoryFactory. Reading that class's
	 * static generator forces that class to initialize first.
	 */
	protected static void installCriteriaMappings(
		SQLOrderByGenerator orderByGenerator,
		SQLQueryGenerator queryGenerator)
	{
		// Both prefixes are empty, so each attribute maps directly, for example
		// "assigningauthority" to "assigningauthority_id".
		String attributePrefix = "";
		String columnPrefix = "";
		orderByGenerator.setNameMapping(attributePrefix + "institution", columnPrefix + "institution_id");
		queryGenerator.setNameMapping(attributePrefix + "institution", columnPrefix + "institution_id");
		orderByGenerator.setNameMapping(attributePrefix + "assigningauthority", columnPrefix + "assigningauthority_id");
		queryGenerator.setNameMapping(attributePrefix + "assigningauthority", columnPrefix + "assigningauthority_id");
		orderByGenerator.setNameMapping(attributePrefix + "identifiertype", columnPrefix + "identifiertype_id");
		queryGenerator.setNameMapping(attributePrefix + "identifiertype", columnPrefix + "identifiertype_id");
		queryGenerator.setNameMapping(attributePrefix + "_history", ApplicationHistoryFactory.inputTableName());
		queryGenerator.setValidTimeGenerator(ApplicationHistoryFactory.queryGenerator_);
	}
}
