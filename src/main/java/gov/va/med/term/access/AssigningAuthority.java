package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An assigning authority of the standard tables (STD_AssigningAuthority), referenced by applications.
 */
public interface AssigningAuthority
{
   /** The configured factory, from ImplementorRegistry. */
   AssigningAuthority.Factory factory = (AssigningAuthority.Factory)
      ImplementorRegistry.instance().implementorFor(AssigningAuthority.Factory.class);

   AssigningAuthority.Key getKey();
   String getName();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      AssigningAuthority obtainFromKeyValue(Long keyValue);
   }
}
