package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An entry of the history of an application (STD_ApplicationHistory).
 * It tells whether the owner is active from its effective date up to, not including, its
 * expiration date.
 */
public interface ApplicationHistory
{
   /** The configured factory, from ImplementorRegistry. */
   ApplicationHistory.Factory factory = (ApplicationHistory.Factory)
      ImplementorRegistry.instance().implementorFor(ApplicationHistory.Factory.class);

   ApplicationHistory.Key getKey();
   Long getId();
   String getName();
   boolean isActive();
   Date getEffectiveDate();
   Date getExpirationDate();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      int count();
      int count(Criteria criteria);
      ApplicationHistory[] obtain();
      ApplicationHistory[] obtain(int first, int max);
      ApplicationHistory[] obtain(int first, int max, String order);
      ApplicationHistory[] obtain(Criteria criteria);
      ApplicationHistory[] obtain(Criteria criteria, int first, int max);
      ApplicationHistory[] obtain(Criteria criteria, int first, int max, String order);
      ApplicationHistory obtain(ApplicationHistory.Key key);
      ApplicationHistory obtainFromKeyString(String keyString);
      ApplicationHistory obtainFromKeyValue(Long keyValue);
   }
}
