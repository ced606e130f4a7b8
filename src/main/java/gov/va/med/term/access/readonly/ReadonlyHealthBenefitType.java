package gov.va.med.term.access.readonly;

import gov.va.med.term.access.HealthBenefitType;
import gov.va.med.term.access.HealthBenefitTypeHistory;

import java.sql.Date;

/**
  * ReadonlyHealthBenefitType : concrete readonly implementation of HealthBenefitType.
  *
  */
public class  ReadonlyHealthBenefitType
 implements HealthBenefitType
{
   /** Required identifier. */
   private Key key_;

   /** The primary key value for this entity instance. */
   protected Long id_;

   /** Field variable for the 'code' attribute. */
   protected String code_;

   /** Field variable for the 'name' attribute. */
   protected String name_;

   /** Default constructor. */
   public ReadonlyHealthBenefitType()
   {
   }

   /// Impl
   public HealthBenefitType.Key getKey()
   {
      return key_;
   }

   /** Retrieve the value for the "id" attribute (which is also the identifier) for this object. */
   public java.lang.Long getId() {
      return id_;
   }
   /** Store the value for the "id" attribute (which is also the identifier) for this object. */
   public void setId(java.lang.Long __id) {
      id_ =__id;
      key_ = new ReadonlyHealthBenefitType.Key(__id);
   }

   /** Retrieve the value for the "code" attribute for this object. */
   public java.lang.String getCode() {
      return code_;
   }
   /** Store the value for the "code" attribute for this object. */
   public void setCode(java.lang.String __code) {
      code_ =__code;
   }

   /** Retrieve the value for the "name" attribute for this object. */
   public java.lang.String getName() {
      return name_;
   }
   /** Store the value for the "name" attribute for this object. */
   public void setName(java.lang.String __name) {
      name_ =__name;
   }

   /** Helper method to indicates whether or not this entity is active. */
   public boolean isActive()
   {
      return isActive( new Date( System.currentTimeMillis() ) );
   }

   /** Retrieve the History objects that are associated with the current instance. */
   public HealthBenefitTypeHistory[] getHistory()
   {
      // Returns a fresh copy of the array, while the history objects in it are shared.
      return history_().clone();
   }

   /** Retrieve the History objects that are associated with this instance. */
   private HealthBenefitTypeHistory[] history_()
   {
      synchronized(this)
      {
        // Requires the registered history factory to be the readonly one, otherwise
        // ClassCastException is thrown.
        return ((ReadonlyHealthBenefitTypeHistory.Factory)HealthBenefitTypeHistory.factory).obtain(this);
      }
   }

   /*
     * Helper method to indicates whether or not this entity is active.
     */
    public boolean isActive(Date when)
    {
         // The first entry covering when wins, and an empty history means inactive.
         HealthBenefitTypeHistory[] history = getHistory();

         for (int i=0; i<history.length; i++)
         {
            HealthBenefitTypeHistory entry  = history[i];
            Date effectiveDate = entry.getEffectiveDate();
            Date expirationDate= entry.getExpirationDate();
            // The window includes the effective instant and excludes the expiration instant.
            if ( (effectiveDate.before(when)) || (effectiveDate.equals(when)) )
               if (when.before(expirationDate))
               {
                  return entry.isActive();
                }
         }
         return false;
    }//end isActive

//************************************************
// helper classes

   /** Factory. */
   public static interface Factory extends HealthBenefitType.Factory
   {
   }
   /** Key class. */
   public static class Key implements HealthBenefitType.Key, Comparable
   {
      private final Long value_;
      private final String sValue_;

      public Key(Long value)
      {
         if (value==null) throw new NullPointerException();
         value_ = value;
         sValue_ = String.valueOf(value);
      }
      public int hashCode() { return value_.hashCode(); }
      public boolean equals( Object other )
      {
         return other != null && other.getClass() == this.getClass() && ((Key)other).value_.equals(value_);
      }
      public Long value() { return value_; }
      public static Key valueOf(String keyString)
      {
         // Non-numeric text, including null, throws NumberFormatException.
         return new Key(Long.valueOf(keyString));
      }
      public int compareTo(Object other)
      {
         return value_.compareTo(((Key)other).value_);
      }
      public String toString() { return sValue_; }
   }
}
