package gov.va.med.term.access.criteria;

import java.util.Comparator;

/**
 * Orders objects by an order string of comma-separated "attribute [ASC|DESC]" items, comparing
 * the attributes in turn through the getters that the given type declares. Nulls come first in
 * ascending order.
 */
public class ObjectOrderByComparator implements Comparator
{
   private final Class type_;
   private final String[] attributes_;
   private final boolean[] descending_;

   public ObjectOrderByComparator(Class type, String orderByFields)
   {
      type_ = type;
      String[] items = orderByFields.split(",");
      attributes_ = new String[items.length];
      descending_ = new boolean[items.length];
      for (int i = 0; i < items.length; i++)
      {
         String[] words = items[i].trim().split("\\s+");
         attributes_[i] = words[0];
         descending_[i] = (words.length > 1) && words[1].equalsIgnoreCase("DESC");
      }
   }

   public int compare(Object a, Object b)
   {
      for (int i = 0; i < attributes_.length; i++)
      {
         Comparable x = (Comparable) ObjectMatcher.property(type_, a, attributes_[i]);
         Comparable y = (Comparable) ObjectMatcher.property(type_, b, attributes_[i]);
         int result = (x == null) ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
         if (result != 0) return descending_[i] ? -result : result;
      }
      return 0;
   }
}
