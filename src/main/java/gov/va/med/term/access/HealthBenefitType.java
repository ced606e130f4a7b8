/*
 * Declares what callers read from a health benefit type: key, id, code and name. Its Factory
 * counts and fetches types in bulk, paged, ordered or by Criteria, and looks one up by key, key
 * string, key value, code or name.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;

/**
 * A health benefit type of the standard tables (STD_HealthBenefitType).
 */
public interface HealthBenefitType
{
   HealthBenefitType.Key getKey();
   Long getId();
   String getCode();
   String getName();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      int count();
      int count(Criteria criteria);
      /**
       * The example calls this form on the cache-backed HealthBenefitTypeFactory, with no criteria
       * or paging.
       */
      HealthBenefitType[] obtain();
      HealthBenefitType[] obtain(int first, int max);
      HealthBenefitType[] obtain(int first, int max, String order);
      HealthBenefitType[] obtain(Criteria criteria);
      HealthBenefitType[] obtain(Criteria criteria, int first, int max);
      HealthBenefitType[] obtain(Criteria criteria, int first, int max, String order);
      HealthBenefitType obtain(HealthBenefitType.Key key);
      HealthBenefitType obtainFromKeyString(String keyString);
      HealthBenefitType obtainFromKeyValue(Long keyValue);
      HealthBenefitType obtainByCode(String code);
      HealthBenefitType obtainByName(String name);
   }
}
