/*
 * Reads rows of the STD_EligDocType table and turns each one into a ReadonlyEligibilityDocType.
 * The columns_ setter array defines both the SELECT column list, built at class load, and the
 * mapping of each row, in one shared order. The Criteria-based obtain and count overloads turn
 * criteria into SQL text through static generators and run it through select_ or count_. Each of
 * those takes a connection from ConnectionProvider and returns it in finally. Lookups by code or
 * name are handled differently: they bind the value as a PreparedStatement parameter instead of
 * joining it into the SQL. The static block installs the history-table mappings from
 * EligibilityDocTypeHistoryFactory before any query runs.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.EligibilityDocType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyEligibilityDocType;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class EligibilityDocTypeFactory
	implements ReadonlyEligibilityDocType.Factory
{
	static private Logger logger_ = Logger.getLogger(EligibilityDocTypeFactory.class);
	static private Priority warn_ = Priority.WARN;
	static private Priority info_ = Priority.INFO;

	/**
	 * Each setter pairs one column name with its reader, so the SELECT list and instantiate stay
	 * aligned by array position.
	 */
	private static interface AttributeSetter
	{
		String columnName();
		void set(ResultSet rs, IntIterator columnIndex, ReadonlyEligibilityDocType obj)
			throws SQLException;
	}

	/**
	 * There are four entries, read in this order. The id column uses a wasNull check so that SQL
	 * NULL becomes a null Long rather than 0. The string columns pass through whatever getString
	 * returns.
	 */
	private final static AttributeSetter[] columns_ =
	{
		new AttributeSetter() {
			public String columnName() { return "id"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyEligibilityDocType obj)
			throws SQLException {
			    // getLong yields 0 for SQL NULL, so wasNull must be checked straight after this
			    // read and before any other column is read.
			    long ret_ = rs.getLong(columnIndex.next());
			    obj.setId(rs.wasNull() ? null : new Long(ret_) );
			}
		}, new AttributeSetter() {
			public String columnName() { return "code"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyEligibilityDocType obj)
			throws SQLException {
			    String ret_ = rs.getString(columnIndex.next());
			    obj.setCode(ret_);
			}
		}, new AttributeSetter() {
			public String columnName() { return "name"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyEligibilityDocType obj)
			throws SQLException {
			    String ret_ = rs.getString(columnIndex.next());
			    obj.setName(ret_);
			}
		}, new AttributeSetter() {
			public String columnName() { return "description"; }
			public void set(ResultSet rs, IntIterator columnIndex, ReadonlyEligibilityDocType obj)
			throws SQLException {
			    String ret_ = rs.getString(columnIndex.next());
			    obj.setDescription(ret_);
			}
		}
	};

	/**
	 * The iterator must point at this factory's id column. Each setter advances it by one, so on
	 * return it sits four columns further on, ready for a caller mapping a wider row.
	 */
	public EligibilityDocType instantiate(ResultSet rs, IntIterator columnIndex)
		throws SQLException
	{
		ReadonlyEligibilityDocType result = newObject();
		for (int i = -1, lim = columns_.length; ++i < lim; ) columns_[i].set(rs, columnIndex, result);
		return result;
	}

	/**
	 * A subclass overrides this to return its own subtype while reusing the column mapping.
	 */
	protected ReadonlyEligibilityDocType newObject()
	{
		return new ReadonlyEligibilityDocType();
	}

    /**
     * selectExpression_ puts these columns first, so a fresh iterator starting at column 1 matches
     * the plain queries built in this class.
     */
    private EligibilityDocType instantiate(ResultSet rs)
        throws SQLException
    {
        return instantiate(rs, new IntIterator(1));
    }

    private final static String inputTableName_ = "STD_EligDocType";
    public static String inputTableName()
    {
        return inputTableName_;
    }
    /**
     * columns_ and inputTableName_ are initialized earlier in the class, so they are set by now.
     * The result is "SELECT
     * STD_EligDocType.id,STD_EligDocType.code,STD_EligDocType.name,STD_EligDocType.description
     * FROM STD_EligDocType".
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
     * Runs the given count statement and returns column 1 of its first row. Every failure reaches
     * the caller as a FactoryException, and only SQLExceptions are logged at warn.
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
            // Count queries return one row, so a missing row is reported as a FactoryException
            // rather than returned as 0.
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
            // Resources close in reverse order, and each close ignores its own SQLException so the
            // connection is still released.
            if (rs_ != null) { try { rs_.close(); } catch (SQLException x_) {} }
            if (stmt_ != null) { try { stmt_.close(); } catch (SQLException x_) {} }
            if (conn_ != null) { try { cp_.releaseConnection(conn_); } catch (SQLException x_) {} }
        }
    }

	/**
	 * The full statement runs, and paging is done on the client: the loop advances past first
	 * rows, then up to max rows are mapped. For example, first=0 and max=2 returns at most the
	 * first two rows.
	 */
	public EligibilityDocType[] select_(String selectStatement, int first, int max)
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
            // The runtime element type is ReadonlyEligibilityDocType, matching what newObject
            // creates.
            EligibilityDocType[] result_ = new ReadonlyEligibilityDocType[v_.size()];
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
     * Two rows are requested only to tell a unique match from a duplicate. Zero rows give null,
     * one row gives that object, and two give a FactoryException.
     */
    private EligibilityDocType selectUnique_(String selectStatement)
    {
        EligibilityDocType[] result_ = select_(selectStatement, 0, 2);
        if (result_.length == 0) return null;
        if (result_.length == 1) return result_[0];
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }

    /**
     * The no-argument overloads only consider rows whose isActive is true, inside a ValidTime
     * criterion.
     */
    public int count()
    {
        return count(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)));
    }

    public EligibilityDocType[] obtain()
    {
        return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), 0, Integer.MAX_VALUE, null);
    }

    public EligibilityDocType[] obtain(int first, int max)
    {
        return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), first, max, null);
    }

    public EligibilityDocType[] obtain(int first, int max, String order)
    {
        return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), first, max, order);
    }

    /**
     * Default sort by name. obtain appends it as written when the caller passes a null order.
     */
    private final static String order_by_ = "name ASC";

    /**
     * These generators are shared statically and configured once in the static block before any
     * query runs.
     */
    protected final static SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
    protected final static SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
    static
    {
        installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }

    /**
     * A null or empty condition adds no WHERE clause, so every row of the table is counted.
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

	public EligibilityDocType[] obtain(Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

    public EligibilityDocType[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null);
    }

	/**
	 * The condition comes from queryGenerator_, and a non-null order passes through
	 * orderByGenerator_. With a null order the sort falls back to order_by_, so results are always
	 * ordered.
	 */
	public EligibilityDocType[] obtain(Criteria criteria, int first, int max, String order)
	{
	    String condition_ = queryGenerator_.generate(criteria);
	    StringBuffer buf_ = new StringBuffer();
	    buf_.append(selectExpression_);
	    if ((condition_ != null) && (condition_.length() != 0)) {
	        buf_.append(" WHERE ");
	        buf_.append(condition_);
	    }

        buf_.append(" ORDER BY ");
        // orderByGenerator_ has no name mappings installed for this table, so attribute names
        // reach the SQL as the generator renders them.
        if (order != null) buf_.append(orderByGenerator_.generate(order));
        else buf_.append(order_by_);
	    return select_(buf_.toString(), first, max);
	}

    /**
     * The key is cast to ReadonlyEligibilityDocType.Key, and its value is joined into the SQL as
     * the id to match.
     */
    public EligibilityDocType obtain(EligibilityDocType.Key key)
    {
        if (logger_.isDebugEnabled())
            logger_.debug("Factory obtain(key) method called for : EligibilityDocType" + " SQL stmt =: " +  selectExpression_ + "WHERE " + "id = " + ((ReadonlyEligibilityDocType.Key) key).value());
        return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyEligibilityDocType.Key) key).value());
    }

    /**
     * Key.valueOf parses the string, and the parsed key then goes through the same unique lookup
     * by id.
     */
    public EligibilityDocType obtainFromKeyString(String s)
    {
        return obtain(ReadonlyEligibilityDocType.Key.valueOf(s));
    }

    public EligibilityDocType obtainFromKeyValue(Long keyValue) {
        return obtain(new ReadonlyEligibilityDocType.Key(keyValue));
    }

    /**
     * obtainByCode and obtainByName both match one column exactly and expect at most one row.
     */
    public EligibilityDocType obtainByCode(String code) {
        return selectUniqueByColumn_("code", code);
    }
    
    public EligibilityDocType obtainByName(String name) {
        return selectUniqueByColumn_("name", name);
    }

    /**
     * Unlike select_, this binds the value as a statement parameter, so it is never parsed as SQL
     * text. Only the column name is joined into the statement.
     */
    private EligibilityDocType selectUniqueByColumn_(String column, String value)
    {
        // The column name is not quoted or checked here, so it must be one of the fixed names
        // passed by obtainByCode or obtainByName.
        String selectStatement_ = selectExpression_ + " WHERE " + column + " = ?";
        ConnectionProvider cp_ = ConnectionProvider.factory.obtain();
        Connection conn_ = null;
        PreparedStatement stmt_ = null;
        ResultSet rs_ = null;

        try
        {
            conn_ = cp_.acquireConnection();
            stmt_ = conn_.prepareStatement(selectStatement_);
            // JDBC parameters are numbered from 1. This binds the single placeholder in the WHERE
            // clause.
            stmt_.setString(1, value);
            rs_ = stmt_.executeQuery();

            Vector v_ = new Vector();
            while (rs_.next() && (v_.size() < 2)) v_.addElement(instantiate(rs_));
            if (v_.size() == 0) return null;
            if (v_.size() == 1) return (EligibilityDocType) v_.elementAt(0);
            throw new FactoryException("Multiple entries found for key: '" + selectStatement_ + "'");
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
 * Takes ready-made SQL text as the WHERE clause instead of a Criteria. It returns all matches,
 * ordered by order_by_ after that string passes through orderByGenerator_.
 */
protected EligibilityDocType[] obtain(String condition)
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
	 * Only the history mapping and the valid-time generator are installed, linking ValidTime
	 * criteria to EligibilityDocTypeHistoryFactory. Reading its static queryGenerator_ initializes
	 * that class first.
	 */
	protected static void installCriteriaMappings(
		SQLOrderByGenerator orderByGenerator,
		SQLQueryGenerator queryGenerator)
	{
		// Both prefixes are empty, so "_history" maps to the history factory's table name as
		// written.
		String attributePrefix = "";
		String columnPrefix = "";
		queryGenerator.setNameMapping(attributePrefix + "_history", EligibilityDocTypeHistoryFactory.inputTableName());
		queryGenerator.setValidTimeGenerator(EligibilityDocTypeHistoryFactory.queryGenerator_);
	}
}
