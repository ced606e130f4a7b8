package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An institution of the standard tables (STD_Institution), referenced by applications.
 */
public interface Institution
{
   /** The configured factory, from ImplementorRegistry. */
   Institution.Factory factory = (Institution.Factory)
      ImplementorRegistry.instance().implementorFor(Institution.Factory.class);

   Institution.Key getKey();
   String getName();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      Institution obtainFromKeyValue(Long keyValue);
   }
}
