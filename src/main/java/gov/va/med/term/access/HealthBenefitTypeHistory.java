package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An entry of the history of a health benefit type (STD_HealthBenefitTypeHistory).
 * It tells whether the owner is active from its effective date up to, not including, its
 * expiration date.
 */
public interface HealthBenefitTypeHistory
{
   /** The configured factory, from ImplementorRegistry. */
   HealthBenefitTypeHistory.Factory factory = (HealthBenefitTypeHistory.Factory)
      ImplementorRegistry.instance().implementorFor(HealthBenefitTypeHistory.Factory.class);

   HealthBenefitTypeHistory.Key getKey();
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
      HealthBenefitTypeHistory[] obtain();
      HealthBenefitTypeHistory[] obtain(int first, int max);
      HealthBenefitTypeHistory[] obtain(int first, int max, String order);
      HealthBenefitTypeHistory[] obtain(Criteria criteria);
      HealthBenefitTypeHistory[] obtain(Criteria criteria, int first, int max);
      HealthBenefitTypeHistory[] obtain(Criteria criteria, int first, int max, String order);
      HealthBenefitTypeHistory obtain(HealthBenefitTypeHistory.Key key);
      HealthBenefitTypeHistory obtainFromKeyString(String keyString);
      HealthBenefitTypeHistory obtainFromKeyValue(Long keyValue);
   }
}
