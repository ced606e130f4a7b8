package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An entry of the history of an eligibility document type (STD_EligDocTypeHistory).
 * It tells whether the owner is active from its effective date up to, not including, its
 * expiration date.
 */
public interface EligibilityDocTypeHistory
{
   /** The configured factory, from ImplementorRegistry. */
   EligibilityDocTypeHistory.Factory factory = (EligibilityDocTypeHistory.Factory)
      ImplementorRegistry.instance().implementorFor(EligibilityDocTypeHistory.Factory.class);

   EligibilityDocTypeHistory.Key getKey();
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
      EligibilityDocTypeHistory[] obtain();
      EligibilityDocTypeHistory[] obtain(int first, int max);
      EligibilityDocTypeHistory[] obtain(int first, int max, String order);
      EligibilityDocTypeHistory[] obtain(Criteria criteria);
      EligibilityDocTypeHistory[] obtain(Criteria criteria, int first, int max);
      EligibilityDocTypeHistory[] obtain(Criteria criteria, int first, int max, String order);
      EligibilityDocTypeHistory obtain(EligibilityDocTypeHistory.Key key);
      EligibilityDocTypeHistory obtainFromKeyString(String keyString);
      EligibilityDocTypeHistory obtainFromKeyValue(Long keyValue);
   }
}
