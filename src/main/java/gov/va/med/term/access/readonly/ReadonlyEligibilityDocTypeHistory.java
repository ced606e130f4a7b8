package gov.va.med.term.access.readonly;

import gov.va.med.term.access.EligibilityDocType;
import gov.va.med.term.access.EligibilityDocTypeHistory;

import java.sql.Date;

/**
  * ReadonlyEligibilityDocTypeHistory : concrete readonly implementation of EligibilityDocTypeHistory.
  *
  */
public class  ReadonlyEligibilityDocTypeHistory
 implements EligibilityDocTypeHistory
{
   /** Required identifier. */
   private Key key_;

   /** Identifier value. */
   protected Long id_;

   /** Key value of the EligibilityDocType that owns this entry. */
   protected Long ownerKey_;

   /** Whether the owner is active while this entry is valid. */
   protected boolean active_;

   /** First instant of the entry's validity. */
   protected Date effectiveDate_;

   /** First instant after the entry's validity. */
   protected Date expirationDate_;

   /** Default constructor. */
   public ReadonlyEligibilityDocTypeHistory()
   {
   }

   /// Impl
   public EligibilityDocTypeHistory.Key getKey()
   {
      return key_;
   }

   /// Impl
   public java.lang.String getName()
   {
      // The name is the id written in decimal.
      return getId().toString();
   }

   /** Retrieve the "id" attribute for this object. */
   public java.lang.Long getId() {
      return id_;
   }
   /** Set the "id" attribute for this object, and the key with it. */
   public void setId(java.lang.Long __id) {
      id_ =__id;
      key_ = new ReadonlyEligibilityDocTypeHistory.Key(__id);
   }

   /** Retrieve the key value of the owner. */
   public Long getOwnerKey()
   {
      return ownerKey_;
   }

   /** Set the key value of the owner. */
   public void setOwnerKey(Long key)
   {
      ownerKey_ = key;
   }

   /// Impl
   public boolean isActive() {
      return active_;
   }
   /** Set the "active" attribute for this object. */
   public void setActive(boolean __active) {
      active_ =__active;
   }

   /// Impl
   public Date getEffectiveDate() {
      return effectiveDate_;
   }
   /** Set the "effectiveDate" attribute for this object. */
   public void setEffectiveDate(Date __effectiveDate) {
      effectiveDate_ =__effectiveDate;
   }

   /// Impl
   public Date getExpirationDate() {
      return expirationDate_;
   }
   /** Set the "expirationDate" attribute for this object. */
   public void setExpirationDate(Date __expirationDate) {
      expirationDate_ =__expirationDate;
   }

//************************************************
// helper classes

   /** Factory. */
   public static interface Factory extends EligibilityDocTypeHistory.Factory
   {
      /** Retrieve the history entries of the owner. */
      EligibilityDocTypeHistory[] obtain(EligibilityDocType owner);
   }
   /** Key class. */
   public static class Key implements EligibilityDocTypeHistory.Key, Comparable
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
         // Long.valueOf throws NumberFormatException for non-numeric text, including null.
         return new Key(Long.valueOf(keyString));
      }
      public int compareTo(Object other)
      {
         return value_.compareTo(((Key)other).value_);
      }
      public String toString() { return sValue_; }
   }
}
