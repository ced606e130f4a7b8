package gov.va.med.term.access.readonly;

import gov.va.med.term.access.IdentifierType;

/**
  * ReadonlyIdentifierType : concrete readonly implementation of IdentifierType.
  *
  */
public class  ReadonlyIdentifierType
 implements IdentifierType
{
   /** Required identifier. */
   private Key key_;

   /** Field variable for the 'name' attribute. */
   protected String name_;

   /** Default constructor. */
   public ReadonlyIdentifierType()
   {
   }

   /// Impl
   public IdentifierType.Key getKey()
   {
      return key_;
   }

   /** Store the "id" attribute (which is also the identifier) for this object. */
   public void setId(java.lang.Long __id) {
      key_ = new ReadonlyIdentifierType.Key(__id);
   }

   /** Retrieve the value for the "name" attribute for this object. */
   public java.lang.String getName() {
      return name_;
   }
   /** Store the value for the "name" attribute for this object. */
   public void setName(java.lang.String __name) {
      name_ =__name;
   }

//************************************************
// helper classes

   /** Key class. */
   public static class Key implements IdentifierType.Key
   {
      private final String sValue_;

      public Key(Long value)
      {
         if (value==null) throw new NullPointerException();
         sValue_ = String.valueOf(value);
      }
      public String toString() { return sValue_; }
   }
}
