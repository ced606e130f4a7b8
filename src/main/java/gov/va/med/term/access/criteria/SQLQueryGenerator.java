package gov.va.med.term.access.criteria;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders Criteria as the text of an SQL condition. Attribute names are replaced by their mapped
 * column; an unmapped name is used as the column name as it is. ANY gives an empty condition.
 */
public class SQLQueryGenerator
{
   private final Map names_ = new HashMap();
   private SQLQueryGenerator validTimeGenerator_;

   public void setNameMapping(String attribute, String column)
   {
      names_.put(attribute, column);
   }

   /**
    * The generator of the history table: it renders the criteria wrapped in a ValidTime, and its
    * mapping of "owner" names the history column that refers to the owner.
    */
   public void setValidTimeGenerator(SQLQueryGenerator generator)
   {
      validTimeGenerator_ = generator;
   }

   /**
    * Equal gives "column = literal". ValidTime gives "id IN (SELECT owner column FROM history
    * table WHERE effectiveDate <= CURRENT_TIMESTAMP AND expirationDate > CURRENT_TIMESTAMP AND
    * wrapped condition)", the history table being this generator's mapping of "_history".
    */
   public String generate(Criteria criteria)
   {
      if (criteria instanceof Criteria.Equal)
      {
         Criteria.Equal equal = (Criteria.Equal) criteria;
         return column(equal.attribute()) + " = " + literal(equal.value());
      }
      if (criteria instanceof Criteria.ValidTime)
      {
         String condition = validTimeGenerator_.generate(((Criteria.ValidTime) criteria).criteria());
         StringBuffer buf = new StringBuffer();
         buf.append("id IN (SELECT ");
         buf.append(validTimeGenerator_.column("owner"));
         buf.append(" FROM ");
         buf.append(column("_history"));
         buf.append(" WHERE effectiveDate <= CURRENT_TIMESTAMP AND expirationDate > CURRENT_TIMESTAMP");
         if (condition.length() != 0)
         {
            buf.append(" AND ");
            buf.append(condition);
         }
         buf.append(')');
         return buf.toString();
      }
      return "";
   }

   private String column(String attribute)
   {
      String column = (String) names_.get(attribute);
      return (column == null) ? attribute : column;
   }

   /**
    * The factories run the generated text as it is, so this is where a value is written into SQL:
    * a Boolean as '1' or '0' (the flag columns hold "1" for true), a number as its digits, and
    * anything else as a string literal with its quotes doubled.
    */
   private static String literal(Object value)
   {
      if (value instanceof Boolean) return ((Boolean) value).booleanValue() ? "'1'" : "'0'";
      if (value instanceof Number) return value.toString();
      return "'" + String.valueOf(value).replace("'", "''") + "'";
   }
}
