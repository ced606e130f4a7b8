package gov.va.med.term.access.criteria;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders an order string of comma-separated "attribute [ASC|DESC]" items as an SQL ORDER BY
 * list, each attribute replaced by its mapped column and unmapped ones kept:
 * "institution DESC, id" gives "institution_id DESC, id".
 */
public class SQLOrderByGenerator
{
   private final Map names_ = new HashMap();

   public void setNameMapping(String attribute, String column)
   {
      names_.put(attribute, column);
   }

   public String generate(String order)
   {
      StringBuffer buf = new StringBuffer();
      String[] items = order.split(",");
      for (int i = 0; i < items.length; i++)
      {
         String[] words = items[i].trim().split("\\s+");
         if (i != 0) buf.append(", ");
         String column = (String) names_.get(words[0]);
         buf.append((column == null) ? words[0] : column);
         for (int j = 1; j < words.length; j++)
         {
            buf.append(' ');
            buf.append(words[j]);
         }
      }
      return buf.toString();
   }
}
