/*
 * Declares what callers read from an eligibility document type: key, key string, version, name, id
 * and code. Its Factory counts and fetches types in the same ways as the other standard tables'
 * factories, all, paged, ordered or by Criteria, and adds single lookups by code and by name.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;

/**
 * An eligibility document type of the standard tables (STD_EligDocType).
 */
public interface EligibilityDocType
{
   EligibilityDocType.Key getKey();
   String getKeyString();
   Integer getVersion();
   String getName();
   Long getId();
   String getCode();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      int count();
      int count(Criteria criteria);
      EligibilityDocType[] obtain();
      EligibilityDocType[] obtain(int first, int max);
      EligibilityDocType[] obtain(int first, int max, String order);
      EligibilityDocType[] obtain(Criteria criteria);
      EligibilityDocType[] obtain(Criteria criteria, int first, int max);
      EligibilityDocType[] obtain(Criteria criteria, int first, int max, String order);
      EligibilityDocType obtain(EligibilityDocType.Key key);
      EligibilityDocType obtainFromKeyString(String keyString);
      EligibilityDocType obtainFromKeyValue(Long keyValue);
      /**
       * The example finds its seeded type by passing "DD214", the value it inserted in the code
       * column.
       */
      EligibilityDocType obtainByCode(String code);
      EligibilityDocType obtainByName(String name);
   }
}
