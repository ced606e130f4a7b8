package gov.va.med.term.access.criteria;

import gov.va.med.term.access.util.Is;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Applies Criteria to objects held in memory.
 */
public class ObjectMatcher
{
   private ObjectMatcher()
   {
   }

   /** The objects that match, in their order. */
   public static Object[] filter(Criteria criteria, Object[] objects)
   {
      Vector v = new Vector();
      for (int i = 0; i < objects.length; i++)
      {
         if (matches(criteria, objects[i])) v.addElement(objects[i]);
      }
      return v.toArray();
   }

   /**
    * Equal compares the object's property with Is.equal. ValidTime holds when its criteria hold
    * now, since the readonly objects' properties (isActive) already look at the history entry that
    * covers the current time.
    */
   private static boolean matches(Criteria criteria, Object object)
   {
      if (criteria instanceof Criteria.Equal)
      {
         Criteria.Equal equal = (Criteria.Equal) criteria;
         return Is.equal(property(object.getClass(), object, equal.attribute()), equal.value());
      }
      if (criteria instanceof Criteria.ValidTime)
         return matches(((Criteria.ValidTime) criteria).criteria(), object);
      return true;
   }

   /**
    * Reads an attribute through the public getter that type declares: getX(), isX(), or the
    * method named as the attribute (as isActive).
    */
   static Object property(Class type, Object object, String attribute)
   {
      String suffix = Character.toUpperCase(attribute.charAt(0)) + attribute.substring(1);
      String[] names = { "get" + suffix, "is" + suffix, attribute };
      for (int i = 0; i < names.length; i++)
      {
         Method getter;
         try { getter = type.getMethod(names[i]); }
         catch (NoSuchMethodException x) { continue; }
         try { return getter.invoke(object); }
         catch (Exception x) { throw new RuntimeException("Cannot read " + attribute + " of " + object, x); }
      }
      throw new IllegalArgumentException("No attribute " + attribute + " in " + type.getName());
   }
}
