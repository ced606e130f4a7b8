package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An identifier type of the standard tables (STD_IdentifierType), referenced by applications.
 */
public interface IdentifierType
{
   /** The configured factory, from ImplementorRegistry. */
   IdentifierType.Factory factory = (IdentifierType.Factory)
      ImplementorRegistry.instance().implementorFor(IdentifierType.Factory.class);

   IdentifierType.Key getKey();
   String getName();

   /** Marker of this type's identifiers. */
   public static interface Key
   {
   }

   public static interface Factory
   {
      IdentifierType obtainFromKeyValue(Long keyValue);
   }
}
