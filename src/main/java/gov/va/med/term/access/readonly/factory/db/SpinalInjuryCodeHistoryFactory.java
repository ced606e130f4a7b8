/*
 * Reads rows of the spinal injury code history table through JDBC and turns each row into a
 * read-only history object. Each public query method builds an SQL string from the shared select
 * or count expression, an optional WHERE clause from a Criteria, key or owner, and an ORDER BY
 * clause. It then hands the string to select_ or count_. Those two methods borrow a connection
 * from the ConnectionProvider, read the results and give the connection back. Every query shares
 * the static column table, the precomputed select text and the criteria name mappings installed
 * when the class loads.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.SpinalInjuryCode;
import gov.va.med.term.access.SpinalInjuryCodeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlySpinalInjuryCodeHistory;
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

public class SpinalInjuryCodeHistoryFactory implements ReadonlySpinalInjuryCodeHistory.Factory
{
  private static Logger logger_ = Logger.getLogger(SpinalInjuryCodeHistoryFactory.class);
  private static Priority warn_ = Priority.WARN;
  private static Priority info_ = Priority.INFO;

  /**
   * Binds one table column to one attribute: columnName feeds the SELECT list and set reads the
   * same column back, so each setter must consume exactly one iterator position.
   */
  private interface AttributeSetter
  {
    String columnName();
    void set(ResultSet result, IntIterator index, ReadonlySpinalInjuryCodeHistory object) throws SQLException;
  }

  /**
   * The array order is the SELECT column order and the read order, so reordering entries keeps
   * both in step; it must stay declared above selectExpression_, whose static initializer reads
   * it.
   */
  private static final AttributeSetter[] columns_ =
  {
    new AttributeSetter()
    {
      public String columnName() { return "id"; }
      public void set(ResultSet result, IntIterator iColumn, ReadonlySpinalInjuryCodeHistory object) throws SQLException
      {
        long value = result.getLong(iColumn.next());
        // getLong returns 0 for SQL NULL, so wasNull is checked to keep a missing id as null
        // rather than 0.
        object.setId(result.wasNull() ? null : new Long(value));
      }
    },
    new AttributeSetter()
    {
      public String columnName() { return "owner_id"; }
      public void set(ResultSet result, IntIterator iColumn, ReadonlySpinalInjuryCodeHistory object) throws SQLException
      {
        long value = result.getLong(iColumn.next());
        object.setOwnerKey(result.wasNull() ? null : new Long(value));
      }
    },
    new AttributeSetter()
    {
      public String columnName() { return "isActive"; }
      public void set(ResultSet result, IntIterator iColumn, ReadonlySpinalInjuryCodeHistory object) throws SQLException
      {
        String value = result.getString(iColumn.next());
        // Only the exact string "1" counts as active; a NULL column or any other value such as "0"
        // or "Y" gives false.
        object.setActive("1".equals(value));
      }
    },
    new AttributeSetter()
    {
      public String columnName() { return "effectiveDate"; }
      public void set(ResultSet result, IntIterator iColumn, ReadonlySpinalInjuryCodeHistory object) throws SQLException
      {
        java.sql.Date value = result.getDate(iColumn.next());
        object.setEffectiveDate(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName() { return "expirationDate"; }
      public void set(ResultSet result, IntIterator iColumn, ReadonlySpinalInjuryCodeHistory object) throws SQLException
      {
        java.sql.Date value = result.getDate(iColumn.next());
        object.setExpirationDate(value);
      }
    }
  };
  
  private static final String inputTableName_ = "STD_SpinalInjuryCodeHistory";
  /**
   * With the current columns this is "SELECT
   * STD_SpinalInjuryCodeHistory.id,STD_SpinalInjuryCodeHistory.owner_id,...,STD_SpinalInjuryCodeHistory.expirationDate
   * FROM STD_SpinalInjuryCodeHistory".
   */
  private static final String selectExpression_ = initializeSelectExpression();
  private static final String countExpression_ = "SELECT count(*) FROM " + inputTableName_;
  /**
   * Default sort used when no order string is given: rows grouped by owner, oldest effective date
   * first within each owner.
   */
  private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

  /**
   * Runs once at class load so both shared generators know the "owner" name before any query is
   * built.
   */
  static
  {
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Applies every column setter in array order, each pulling its column index from iColumn; a
   * caller whose row holds these columns after others can pass an iterator that starts past them.
   */
  public SpinalInjuryCodeHistory instantiate(ResultSet row, IntIterator iColumn) throws SQLException
  {
    ReadonlySpinalInjuryCodeHistory result = newObject();
    int i = -1;
    int lim = columns_.length;
    while (++i < lim)
    {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  protected ReadonlySpinalInjuryCodeHistory newObject()
  {
    return new ReadonlySpinalInjuryCodeHistory();
  }
  
  private SpinalInjuryCodeHistory instantiate(ResultSet row) throws SQLException
  {
    // The plain select puts this table's columns first, so reading starts at JDBC column 1.
    return instantiate(row, new IntIterator(1));
  }
  
  public static String inputTableName()
  {
    return inputTableName_;
  }

  public static String initializeSelectExpression()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");
    int i = -1;
    while (++i < columns_.length)
    {
      if (i != 0) buf.append(',');
      buf.append(inputTableName());
      buf.append('.');
      buf.append(columns_[i].columnName());
    }
    buf.append(" FROM ");
    buf.append(inputTableName());
    return buf.toString();
  }

  /**
   * Returns the integer in the first column of the first row; an empty result is reported as a
   * FactoryException instead of returning 0.
   */
  private int count_(String countStatement)
  {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;

    try
    {
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(countStatement);

      if (!resultSet.next())
        throw new FactoryException("No data returned: " + countStatement);

      return resultSet.getInt(1);
    }
    catch (SQLException x)
    {
      // SQL failures are logged at warn level and then rethrown wrapped in the unchecked
      // FactoryException.
      if (logger_.isEnabledFor(warn_))
      {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: "
          + x.getMessage());
      }
      throw new FactoryException(x);
    }
    finally
    {
      // Resources close in reverse order of opening and any close error is ignored, so one failed
      // close does not stop the connection from going back to the provider.
      if (resultSet != null) try { resultSet.close(); } catch (SQLException x) {}
      if (statement != null) try { statement.close(); } catch (SQLException x) {}
      if (connection != null) try { connectionProvider.releaseConnection(connection); } catch (SQLException x) {}
    }
  }

  /**
   * Pages through the whole result on the client side: with first=2 and max=3 over ten rows, two
   * rows are skipped and rows three to five are returned.
   */
  public SpinalInjuryCodeHistory[] select_(String selectStatement, int first, int max)
  {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;

    try
    {
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(selectStatement);
      for (int i = 0; i < first; ++i) resultSet.next();
      Vector v = new Vector();
      // next() runs before the size test, so when max is reached one more row is advanced but not
      // read.
      while (resultSet.next() && v.size() < max)
      {
        v.addElement(instantiate(resultSet));
      }
      SpinalInjuryCodeHistory[] result = new ReadonlySpinalInjuryCodeHistory[v.size()];
      v.copyInto(result);
      return result;
    }
    catch (SQLException x)
    {
      if (logger_.isEnabledFor(warn_))
      {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: "
          + x.getMessage());
      }
      throw new FactoryException(x);
    }
    finally
    {
      if (resultSet != null) try { resultSet.close(); } catch (SQLException x) {}
      if (statement != null) try { statement.close(); } catch (SQLException x) {}
      if (connection != null) try { connectionProvider.releaseConnection(connection); } catch (SQLException x) {}
    }
  }
  
  private SpinalInjuryCodeHistory selectUnique_(String selectStatement)
  {
    // Asks for at most two rows, which is enough to tell zero, one or several matches apart.
    SpinalInjuryCodeHistory[] result = select_(selectStatement, 0, 2);
    if (result.length == 0) return null;
    if (result.length == 1) return result[0];
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  public int count()
  {
    return count(Criteria.ANY);
  }
  
  public SpinalInjuryCodeHistory[] obtain()
  {
    return obtain(Criteria.ANY, 0, Integer.MAX_VALUE, null);
  }

  public SpinalInjuryCodeHistory[] obtain(int first, int max)
  {
    return obtain(Criteria.ANY, first, max, null);
  }

  public SpinalInjuryCodeHistory[] obtain(int first, int max, String order)
  {
    return obtain(Criteria.ANY, first, max, order);
  }

  /**
   * A Criteria that generates an empty or null condition counts the whole table with no WHERE
   * clause.
   */
  public int count(Criteria criteria)
  {
    String condition = queryGenerator_.generate(criteria);
    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    return count_(statement.toString());
  }
  
  public SpinalInjuryCodeHistory[] obtain(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }
  
  public SpinalInjuryCodeHistory[] obtain(Criteria criteria, int first, int max)
  {
    return obtain(criteria, first, max, null);
  }

  /**
   * A caller's order string goes through the order-by generator, so "owner" becomes owner_id,
   * while a null order uses order_by_ as written.
   */
  public SpinalInjuryCodeHistory[] obtain(Criteria criteria, int first, int max, String order)
  {
    String condition = queryGenerator_.generate(criteria);
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    statement.append(" ORDER BY ");
    if (order != null)
    {
      statement.append(orderByGenerator_.generate(order));
    }
    else
    {
      statement.append(order_by_);
    }
    return select_(statement.toString(), first, max);
  }

  public SpinalInjuryCodeHistory obtain(SpinalInjuryCodeHistory.Key key)
  {
  if (logger_.isDebugEnabled())
  {
    logger_.debug("Factory obtain(key) method called for : "
          + "SpinalInjuryCodeHistory" + " SQL stmt =: " + selectExpression_
      + "WHERE " + "id = " + ((ReadonlySpinalInjuryCodeHistory.Key)key).value());
  }
    // The key's value is added straight to the SQL text, and a second matching row makes
    // selectUnique_ throw.
    return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlySpinalInjuryCodeHistory.Key)key).value());
  }

  public SpinalInjuryCodeHistory obtainFromKeyString(String s)
  {
    // The string is turned into a key by Key.valueOf, and the lookup then runs by id through
    // obtain(key).
    return obtain(ReadonlySpinalInjuryCodeHistory.Key.valueOf(s));
  }

  public SpinalInjuryCodeHistory obtainFromKeyValue(Long keyValue)
  {
    return obtain(new ReadonlySpinalInjuryCodeHistory.Key(keyValue));
  }
  
  /**
   * Takes a ready SQL condition instead of a Criteria and always returns every matching row, with
   * the default order passed through the generator.
   */
  protected SpinalInjuryCodeHistory[] obtain(String condition)
  {
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    statement.append(" ORDER BY ");
    statement.append(orderByGenerator_.generate(order_by_));
    return select_(statement.toString(), 0, Integer.MAX_VALUE);
  }
  
  public SpinalInjuryCodeHistory[] obtain(SpinalInjuryCode owner)
  {
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    statement.append(" WHERE ");
    // Matches on the owner's id, so obtain(owner) returns that owner's full history sorted by
    // effective date.
    statement.append("owner_id = " + owner.getId());
    statement.append(" ORDER BY ");
    statement.append(orderByGenerator_.generate(order_by_));
    return select_(statement.toString(), 0, Integer.MAX_VALUE);
  }
  
  /**
   * Gives the attribute name "owner" the same column on both generators, so filters and sorts
   * written against "owner" address the owner_id column; the prefixes are empty, so names map
   * without qualification.
   */
  protected static void installCriteriaMappings(
    final SQLOrderByGenerator orderByGenerator,
    final SQLQueryGenerator queryGenerator)
  {
    String attributePrefix = "";
    String columnPrefix = "";
    
    orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
    queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
  }
  
}
