/*
 * Declares what callers read from an application: key, key string, version, name and id, plus a
 * Factory that counts and fetches applications. The Factory fetches all of them, a page of first
 * and max with an optional order, those matching Criteria, or one by key, key string or key value.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;

/**
 * An application of the standard tables (STD_Application).
 */
public interface Application
{
   Application.Key getKey();
   String getKeyString();
   Integer getVersion();
   String getName();
   Long getId();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      int count();
      int count(Criteria criteria);
      Application[] obtain();
      Application[] obtain(int first, int max);
      Application[] obtain(int first, int max, String order);
      /**
       * Criteria.ANY, Equal and ValidTime are the condition kinds a caller can pass here.
       */
      Application[] obtain(Criteria criteria);
      Application[] obtain(Criteria criteria, int first, int max);
      Application[] obtain(Criteria criteria, int first, int max, String order);
      Application obtain(Application.Key key);
      Application obtainFromKeyString(String keyString);
      Application obtainFromKeyValue(Long keyValue);
   }
}
