package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;

import java.sql.Date;

/**
 * An entry of the history of a spinal injury code (STD_SpinalInjuryCodeHistory).
 * It tells whether the owner is active from its effective date up to, not including, its
 * expiration date.
 */
public interface SpinalInjuryCodeHistory
{
   SpinalInjuryCodeHistory.Key getKey();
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
      SpinalInjuryCodeHistory[] obtain();
      SpinalInjuryCodeHistory[] obtain(int first, int max);
      SpinalInjuryCodeHistory[] obtain(int first, int max, String order);
      SpinalInjuryCodeHistory[] obtain(Criteria criteria);
      SpinalInjuryCodeHistory[] obtain(Criteria criteria, int first, int max);
      SpinalInjuryCodeHistory[] obtain(Criteria criteria, int first, int max, String order);
      SpinalInjuryCodeHistory obtain(SpinalInjuryCodeHistory.Key key);
      SpinalInjuryCodeHistory obtainFromKeyString(String keyString);
      SpinalInjuryCodeHistory obtainFromKeyValue(Long keyValue);
   }
}
