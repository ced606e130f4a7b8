/*
 * Reads rows of the STD_ApplicationHistory table over JDBC and turns each into a
 * ReadonlyApplicationHistory. The columns_ setter table drives both the SELECT column list, built
 * once when the class loads, and the filling of each object in instantiate, so the nth setter
 * always reads the nth selected column. The public count and obtain overloads build SQL text from
 * a Criteria, an order string, a key or an owner, then pass it to count_ or select_. Those two
 * borrow a connection from ConnectionProvider, return it in finally, and turn any SQLException
 * into a FactoryException.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.ApplicationHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyApplicationHistory;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ApplicationHistoryFactory implements ReadonlyApplicationHistory.Factory
{
	private static Logger logger_ = Logger.getLogger(ApplicationHistoryFactory.class);
	private static Priority warn_ = Priority.WARN;
	private static Priority info_ = Priority.INFO;

    /**
     * Array order is the column order: initializeSelectExpression lists the columns in this order,
     * and instantiate calls the setters in this order, each taking one position from iColumn.
     * Reordering, adding or removing an entry changes both together. This field must stay declared
     * above selectExpression_, because static initializers run in text order and
     * initializeSelectExpression would otherwise see a null array.
     */
    private static final AttributeSetter[] columns_ = {
        new AttributeSetter() { // id
            public String columnName() { return "id"; }
            public void set(ResultSet resultSet, final IntIterator iColumn, final ReadonlyApplicationHistory object) throws SQLException
            {
                // getLong yields 0 for SQL NULL, so wasNull is checked right after the read to
                // tell a real 0 from a missing value.
                long value = resultSet.getLong(iColumn.next());
                object.setId(resultSet.wasNull() ? null : new Long(value));
            }
        },
        new AttributeSetter() { // owner_id
            public String columnName() { return "owner_id"; }
            public void set(ResultSet resultSet, final IntIterator iColumn, final ReadonlyApplicationHistory object) throws SQLException
            {
                long value = resultSet.getLong(iColumn.next());
                object.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
            }
        },
        new AttributeSetter() { // isActive
            public String columnName() { return "isActive"; }
            public void set(ResultSet resultSet, final IntIterator iColumn, final ReadonlyApplicationHistory object) throws SQLException
            {
                // Only the exact string "1" sets active; "0", any other text, and NULL all give
                // false.
                String value = resultSet.getString(iColumn.next());
                object.setActive("1".equals(value));
            }
        },
        new AttributeSetter() { // effectiveDate
            public String columnName() { return "effectiveDate"; }
            public void set(ResultSet resultSet, final IntIterator iColumn, final ReadonlyApplicationHistory object) throws SQLException
            {
                Date value = resultSet.getDate(iColumn.next());
                object.setEffectiveDate(value);
            }
        },
        new AttributeSetter() { // expirationDate
            public String columnName() { return "expirationDate"; }
            public void set(ResultSet resultSet, final IntIterator iColumn, final ReadonlyApplicationHistory object) throws SQLException
            {
                Date value = resultSet.getDate(iColumn.next());
                object.setExpirationDate(value);
            }
        }

    };

    /**
     * This is a compile-time constant, so inputTableName() returns it even while the other static
     * fields are still being set up.
     */
    private static final String inputTableName_ = "STD_ApplicationHistory";
    private static final String selectExpression_ = initializeSelectExpression();
    private static final String countExpression_ = "SELECT count(*) FROM " + inputTableName_;

    /**
     * Default ordering groups the history entries by owner and puts each owner's entries in
     * effective-date order.
     */
    private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

	protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

	/**
	 * Runs after both generators above have been created, since static parts run in text order;
	 * moving this block higher would pass nulls.
	 */
	static
	{
	    installCriteriaMappings(orderByGenerator_, queryGenerator_);
	}

    /**
     * Instantiates and returns a populated instance using the values of the current row of <code>row</code>.
     *
     * @param row the <code>ResultSet</code> to interrogate. The current row must be positioned on the row to instantiate.
     * @param iColumn the column mapper to use for setting the attributes values of the new instance.
     *
     * @return a populated instance based on <code>row</code>'s current row.
     *
     * @throws SQLException if an error occurs.
     */
    public ApplicationHistory instantiate(final ResultSet row, final IntIterator iColumn) throws SQLException
    {
        // Built through the overridable newObject, so a subclass can supply its own
        // ReadonlyApplicationHistory subtype while reusing the column setters.
        final ReadonlyApplicationHistory result = newObject();

        for (int i = 0, lim = columns_.length; i < lim; ++i)
        {
            columns_[i].set(row, iColumn, result);
        }

        return result;
    }

    protected ReadonlyApplicationHistory newObject()
    {
        return new ReadonlyApplicationHistory();
    }

    private ApplicationHistory instantiate(final ResultSet row) throws SQLException
    {
        // JDBC column indexes start at 1, which is the start value given here, so a row from
        // selectExpression_ maps straight onto columns_.
        return instantiate(row, new IntIterator(1));
    }

    public static String inputTableName()
    {
        return inputTableName_;
    }

    /**
     * Builds, for example, "SELECT
     * STD_ApplicationHistory.id,STD_ApplicationHistory.owner_id,... FROM
     * STD_ApplicationHistory", with no comma before the first column.
     */
    public static String initializeSelectExpression()
    {
        final StringBuffer buf = new StringBuffer();

        buf.append("SELECT ");

        for (int i = -1; ++i < columns_.length;)
        {
            if (i != 0)
            {
                buf.append(',');
            }

            buf.append(inputTableName());
            buf.append('.');
            buf.append(columns_[i].columnName());
        }

        buf.append(" FROM ");
        buf.append(inputTableName());

        return buf.toString();
    }

    /**
     * Runs a statement that must yield one row whose first column is an int. It throws
     * FactoryException when no row comes back.
     */
    private int count_(final String countStatement)
    {
        final ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();

            resultSet = statement.executeQuery(countStatement);

            if (!resultSet.next())
            {
                throw new FactoryException("No data returned: " + countStatement);
            }

            return resultSet.getInt(1);
        }
        catch (SQLException x)
        {
            if(logger_.isEnabledFor(warn_))
                logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage());
            throw new FactoryException(x);
        }
        finally
        {
            // Cleanup goes from result set to statement to connection, and close errors are
            // swallowed so that they cannot hide the outcome of the try. The connection goes back
            // through the provider rather than being closed directly.
            if (resultSet != null) try { resultSet.close(); } catch (SQLException x) { }
            if (statement != null) try { statement.close(); } catch (SQLException x) { }
            if (connection != null) try { connectionProvider.releaseConnection(connection); } catch (SQLException x) { }
        }
    }

    /**
     * Pages in memory: first rows are skipped, then at most max rows are built. For example, with
     * first=3, max=2 and 10 rows in the result, rows 4 and 5 come back. If first is past the end,
     * or max is 0, the array is empty.
     */
    public ApplicationHistory[] select_(final String selectStatement, final int first, final int max)
    {
        final ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();

            resultSet = statement.executeQuery(selectStatement);

            // The result of next() is ignored here. Once the cursor runs out, the loop below finds
            // no row and stops at once.
            for (int i = 0; i < first; ++i)
            {
               resultSet.next();
            }

            final Vector v = new Vector();

            // next() is tested before the size check, so after max rows the cursor moves one row
            // further, but that row is never built.
            while (resultSet.next() && v.size() < max)
            {
                v.addElement(instantiate(resultSet));
            }

            // The array's runtime type is ReadonlyApplicationHistory[], which holds what
            // instantiate returns, because newObject is typed to that class.
            final ApplicationHistory [] result = new ReadonlyApplicationHistory [v.size()];
            v.copyInto(result);

            return result;
        }
        catch (SQLException x)
        {
            if(logger_.isEnabledFor(warn_))
                logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage());
            throw new FactoryException(x);
        }
        finally
        {
            if (resultSet != null) try { resultSet.close(); } catch (SQLException x) { }
            if (statement != null) try { statement.close(); } catch (SQLException x) { }
            if (connection != null) try { connectionProvider.releaseConnection(connection); } catch (SQLException x) { }
        }
    }

    private ApplicationHistory selectUnique_(final String selectStatement)
    {
        // Asks for two rows only to detect duplicates: 0 rows gives null, 1 row gives that row,
        // and 2 rows throws.
        final ApplicationHistory[] result = select_(selectStatement, 0, 2);

        if (result.length == 0)
        {
            return null;
        }

        if (result.length == 1)
        {
            return result[0];
        }

        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }

    public int count()
    {
        return count(Criteria.ANY);
    }

    public ApplicationHistory[] obtain()
    {
        return obtain(Criteria.ANY, 0, Integer.MAX_VALUE, null);
    }

    public ApplicationHistory[] obtain(final int first, final int max)
    {
        return obtain(Criteria.ANY, first, max, null);
    }

    public ApplicationHistory[] obtain(final int first, final int max, final String order)
    {
        return obtain(Criteria.ANY, first, max, order);
    }

    public int count(Criteria criteria)
    {
        // When the generated condition is null or empty, no WHERE is added and every row is
        // counted.
        final String condition = queryGenerator_.generate(criteria);

        final StringBuffer statement = new StringBuffer();

        statement.append(countExpression_);

        if (condition != null && condition.length() != 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        return count_(statement.toString());
    }

    public ApplicationHistory[] obtain(final Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public ApplicationHistory[] obtain(final Criteria criteria, final int first, final int max)
    {
        return obtain(criteria, first, max, null);
    }

    public ApplicationHistory[] obtain(final Criteria criteria, final int first, final int max, final String order)
    {
        final String condition = queryGenerator_.generate(criteria);

        final StringBuffer statement = new StringBuffer();

        statement.append(selectExpression_);

        if (condition != null && condition.length() != 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        // A caller's order string goes through orderByGenerator_, which applies the name mappings
        // from installCriteriaMappings. The default order_by_ is appended as it stands.
        statement.append(" ORDER BY ");
        if(order != null)
            statement.append(orderByGenerator_.generate(order));
        else
        	statement.append(order_by_);
        return select_(statement.toString(), first, max);
    }

    public ApplicationHistory obtain(final ApplicationHistory.Key key)
    {
        // The key must be a ReadonlyApplicationHistory.Key; any other Key implementation fails the
        // cast with ClassCastException.
        if (logger_.isDebugEnabled())
            logger_.debug("Factory obtain(key) method called for : " + "ApplicationHistory" + " SQL stmt =: " + selectExpression_ + "WHERE " + "id" + " = " + ((ReadonlyApplicationHistory.Key)key).value());

        // The numeric key value is written straight into the SQL text, and selectUnique_ turns a
        // miss into null.
        return selectUnique_(selectExpression_ + " WHERE " + "id" + " = " + ((ReadonlyApplicationHistory.Key)key).value());
    }

    public ApplicationHistory obtainFromKeyString(final String s)
    {
        return obtain(ReadonlyApplicationHistory.Key.valueOf(s));
    }

    public ApplicationHistory obtainFromKeyValue(final Long keyValue)
    {
        return obtain(new ReadonlyApplicationHistory.Key(keyValue));
    }

    protected ApplicationHistory[] obtain(final String condition)
    {
        final StringBuffer statement = new StringBuffer();

        statement.append(selectExpression_);

        if (condition != null && condition.length() != 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        statement.append(" ORDER BY ");
        // Unlike the criteria overload, the default order here goes through
        // orderByGenerator_.generate.
        statement.append(orderByGenerator_.generate(order_by_));

        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    /**
     * Selects all history entries whose owner_id equals the owner's id, oldest effective date
     * first, with no paging.
     */
    public ApplicationHistory[] obtain(final Application owner)
    {
        final StringBuffer statement = new StringBuffer();

        statement.append(selectExpression_);

        statement.append(" WHERE ");
        statement.append("owner_id" + " = " + owner.getId());

        statement.append(" ORDER BY ");
        statement.append(orderByGenerator_.generate(order_by_));

        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    private interface AttributeSetter
    {
		String columnName();
		void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object) throws SQLException;
    }

	/**
	 * Links the attribute name built from "owner" to the column built from "owner_id" in both
	 * generators. This lets criteria and order strings name the owner attribute rather than the
	 * column.
	 */
	protected static void installCriteriaMappings(
		final SQLOrderByGenerator orderByGenerator,
		final SQLQueryGenerator queryGenerator)
	{
		final String attributePrefix = "";
		final String columnPrefix = "";

		orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
		queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");

	}
}
