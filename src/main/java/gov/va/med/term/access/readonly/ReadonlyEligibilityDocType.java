package gov.va.med.term.access.readonly;

import gov.va.med.term.access.EligibilityDocType;
import gov.va.med.term.access.EligibilityDocTypeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
  * ReadonlyEligibilityDocType : concrete readonly implementation of EligibilityDocType.
  *
  */
public class  ReadonlyEligibilityDocType
 implements EligibilityDocType
{
   /** Factory */
   protected static final ReadonlyEligibilityDocType.Factory factory_ = (ReadonlyEligibilityDocType.Factory)
    ImplementorRegistry.instance().implementorFor( EligibilityDocType.Factory.class );
   /**
    * As in the other readonly types, both fields resolve during class initialization.
    */
   private static Logger logger_ = Logger.getLogger(EligibilityDocType.class);


//************************************************
// instance variables

   /** Required identifier. */
   private Key key_;
   /** Required row lock and version number. */
   protected Integer version_;


   /** The primary key value for this entity instance. */
   protected Long id_;

   /** Field variable for the 'code' attribute. */
   protected String code_;

   /** Field variable for the 'name' attribute. */
   protected String name_;

   /** Field variable for the 'description' attribute. */
   protected String description_;

   /** History object. */
   protected EligibilityDocTypeHistory[] history_ = null;


//************************************************
// READONLY OBJECTS:

   /** Default constructor. */
   public ReadonlyEligibilityDocType()
   {
   }

   /// Impl
   public void setKey( ReadonlyEligibilityDocType.Key k )
   {
      key_ = k;
   }

   /// Impl
   public EligibilityDocType.Key getKey()
   {
      return key_;
   }

   /// Impl
   public String getKeyString()
   {
      // Throws NullPointerException until setKey or setId has set a key.
      return getKey().toString();
   }

   /// Impl
   public java.lang.Integer getVersion()
   {
      return version_;
   }

   /** Retrieve the value for the "id" attribute (which is also the identifier) for this object. */
   public java.lang.Long getId() {
      return id_;
   }
   /** Store the value for the "id" attribute (which is also the identifier) for this object. */
   public void setId(java.lang.Long __id) {
      // Rebuilds key_ from the id. A null id throws from Key after id_ has already changed, and
      // key_ keeps its old value.
      id_ =__id;
      key_ = new ReadonlyEligibilityDocType.Key(__id);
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

   /** Retrieve the value for the "description" attribute for this object. */
   public java.lang.String getDescription() {
      return description_;
   }
   /** Store the value for the "description" attribute for this object. */
   public void setDescription(java.lang.String __description) {
      description_ =__description;
   }

   /** Helper method to indicates whether or not this entity is active. */
   public boolean isActive()
   {
      return isActive( new Date( System.currentTimeMillis() ) );
   }

   /** Retrieve the History objects that are associated with the current instance. */
   public EligibilityDocTypeHistory[] getHistory()
   {
      // Returns a fresh copy of the array, while the history objects in it are shared.
      return history_().clone();
   }

   /** Retrieve the History objects that are associated with this instance. */
   private EligibilityDocTypeHistory[] history_()
   {
      synchronized(this)
      {
        if (logger_.isDebugEnabled())
            logger_.debug("Calling EligibilityDocTypeHistory.factory.obtain(this)" );
        // Requires the registered history factory to be the readonly one, otherwise
        // ClassCastException is thrown.
        return ((ReadonlyEligibilityDocTypeHistory.Factory)EligibilityDocTypeHistory.factory).obtain(this);
      }
   }

   /*
     * Helper method to indicates whether or not this entity is active.
     */
    public boolean isActive(Date when)
    {
         // The first entry covering when wins, and an empty history means inactive.
         EligibilityDocTypeHistory[] history = getHistory();

         for (int i=0; i<history.length; i++)
         {
            EligibilityDocTypeHistory entry  = history[i];
            Date effectiveDate = entry.getEffectiveDate();
            Date expirationDate= entry.getExpirationDate();
            // The window includes the effective instant and excludes the expiration instant.
            // Effective at D and expiring at D+30 covers D up to just before D+30.
            if ( (effectiveDate.before(when)) || (effectiveDate.equals(when)) )
               if (when.before(expirationDate))
               {
                  return entry.isActive();
                }
         }
         return false;
    }//end isActive

   /** Return true if obj is equal to this instance. */
   public boolean equals( Object obj )
   {
      if (this==obj) return true;
      if ((obj==null) || (obj.getClass() != this.getClass()))
        return false; // type mismatch
      ReadonlyEligibilityDocType that = (ReadonlyEligibilityDocType) obj;

      //test object's referenced key objects and represented business keys

      if (!Is.equal( this.getKey(), that.getKey()) )
        return false;

      if (!Is.equal( this.getId(), that.getId()) )
        return false;

      if (!Is.equal( this.getCode(), that.getCode()) )
        return false;

      if (!Is.equal( this.getName(), that.getName()) )
        return false;

      if (!Is.equal( this.getDescription(), that.getDescription()) )
        return false;


      // Histories must come back in the same order on both sides, because keys are compared
      // position by position.
      EligibilityDocTypeHistory[] thisHistory = this.getHistory();
      EligibilityDocTypeHistory[] thatHistory = that.getHistory();
      int lastElement = thisHistory.length;
      if (lastElement != thatHistory.length)
        return false;
      while (--lastElement >= 0)
        if (!Is.equal( thisHistory[lastElement].getKey(), thatHistory[lastElement].getKey()) )
          return false;

      //if we made it here, then fields are equal
      return true;
   }

   /** Return the hashCode for this instance. */
   public int hashCode()
   {
      // The hash is consistent with equals, since equal objects share the key. Instances without a
      // key all hash to 0.
      return (key_==null? 0: key_.hashCode());
   }


   /** Because Object.clone() is protected. */
   public Object clone()
   {
      try {
         // Makes a shallow copy that shares key_, the history_ reference and the strings.
         return super.clone();
      }
      catch (CloneNotSupportedException x)
      {
         throw new RuntimeException("Unexpected error in clone: ", x);
      }
   }


   /** Required to convert a string value into a new instance. */
   public static ReadonlyEligibilityDocType valueOf(String s)
   {
     // Looks up the stored instance by key string and does not parse fields.
     return obtainFromKeyString(s);
   }


   /** Required to sort lists of instances by their 'natural sort order'.
       This is defined as the name attribute. */
   public int compareTo( Object obj )
   {
      ReadonlyEligibilityDocType that = (ReadonlyEligibilityDocType) obj;

      // Orders by name with nulls first, comparing case-sensitively by UTF-16 code units, so
      // "Zeta" sorts before "alpha". Two records with the same name compare as 0 even when equals
      // tells them apart.
      java.lang.String s1 = this.getName();
      java.lang.String s2 = that.getName();
      if (s1==null) { return (s2==null? 0: -1); }
      if (s2==null) { return 1; }
      return s1.compareTo(s2);
   }



//************************************************
// static methods

   /** Retrieve all objects of this type from the data store. */
   public static ReadonlyEligibilityDocType[] obtain()
   {
      // The factory must return an array whose runtime type is ReadonlyEligibilityDocType[], or
      // the cast throws ClassCastException.
      return (ReadonlyEligibilityDocType[]) factory_.obtain();
   }

   /** Retrieve the first "max" objects starting with the "first" object. */
   public static ReadonlyEligibilityDocType[] obtain(int first, int max)
   {
      return (ReadonlyEligibilityDocType[]) factory_.obtain(first, max);
   }

   /** Retrieve the first "max" objects starting with the "first" object and order by the "order" columns. */
   public static ReadonlyEligibilityDocType[] obtain(int first, int max, String order)
   {
      return (ReadonlyEligibilityDocType[]) factory_.obtain(first, max, order);
   }

   /** Retrieve the single instance by its primary key. */
   public static ReadonlyEligibilityDocType obtain(EligibilityDocType.Key k)
   {
      return (ReadonlyEligibilityDocType) factory_.obtain(k);
   }

   /** Retrieve the instance by the "code" business key. */
   public static ReadonlyEligibilityDocType obtainByCode( java.lang.String code )
   {
      // Code and name are the business keys, and each of these lookups yields a single instance.
      return (ReadonlyEligibilityDocType) factory_.obtainByCode(code);
   }

   /** Retrieve the instance by the "name" business key. */
   public static ReadonlyEligibilityDocType obtainByName( java.lang.String name )
   {
      return (ReadonlyEligibilityDocType) factory_.obtainByName(name);
   }

   /** Retrieve an object by its key string. */
   public static ReadonlyEligibilityDocType obtainFromKeyString( String keyString )
   {
      return (ReadonlyEligibilityDocType) factory_.obtainFromKeyString(keyString);
   }

   public static ReadonlyEligibilityDocType obtainFromKeyValue( java.lang.Long keyValue )
   {
      return (ReadonlyEligibilityDocType) factory_.obtainFromKeyValue(keyValue);
   }

   /** Retrieve the instances by criteria. */
   public static ReadonlyEligibilityDocType[] obtain(Criteria criteria)
   {
      return (ReadonlyEligibilityDocType[]) factory_.obtain(criteria);
   }

   /** Retrieve the instances by criteria. */
   public static ReadonlyEligibilityDocType[] obtain(Criteria criteria, int first, int max)
   {
      return (ReadonlyEligibilityDocType[]) factory_.obtain(criteria, first, max);
   }

   /** Retrieve the instances by criteria and limit the results to the first "max" objects
      starting with the "first" object and order by the "order" columns. */
   public static ReadonlyEligibilityDocType[] obtain(Criteria criteria, int first, int max, String order)
   {
      return (ReadonlyEligibilityDocType[]) factory_.obtain(criteria, first, max, order);
   }

   /** Convenience method which prints this entity as well as its 1st level relationships. */
   public String toString()
   {
      // Each call fetches history twice, once through isActive and once for the listing.
      StringBuffer buf = new StringBuffer();
      buf.append("ReadonlyEligibilityDocType");
      buf.append('@');
      buf.append(System.identityHashCode(this));
      buf.append('[');
      buf.append("key=" );
      buf.append( key_ );
      buf.append(',');
      buf.append("id=" );
      buf.append( String.valueOf(getId()) );
      buf.append(',');
      buf.append("code=" );
      buf.append( String.valueOf(getCode()) );
      buf.append(',');
      buf.append("name=" );
      buf.append( String.valueOf(getName()) );
      buf.append(',');
      buf.append("description=" );
      buf.append( String.valueOf(getDescription()) );
      buf.append(',');
      buf.append("isActive=" );
      buf.append( String.valueOf(isActive()) );
      buf.append(',');
      buf.append("history=" );
      buf.append( '{' );
      EligibilityDocTypeHistory[] elements = this.getHistory();
      // Starts at index 0 and separates elements with commas, so an empty history prints {}.
      for (int i=-1; ++i<elements.length;)
      {
         if (i>0) buf.append(',');
         buf.append(elements[i].getKey());
         buf.append('(');
         buf.append(elements[i].getName());
         buf.append(')');
      }
      buf.append('}');
      buf.append(']');
      return buf.toString();
   }

//************************************************
// helper classes

   /** Factory. */
   public static interface Factory extends EligibilityDocType.Factory
   {
   }
   /** Key class. */
   public static class Key implements EligibilityDocType.Key, Comparable
   {
      private final Long value_;
      private final String sValue_;

      /**
       * The string form is cached, so valueOf(toString()) gives back an equal key.
       */
      public Key(int value) { value_ = new Long(value); sValue_ = String.valueOf(value); }
      public Key(Long value)
      {
         if (value==null) throw new NullPointerException();
         value_ = value;
         sValue_ = String.valueOf(value);
      }
      public int hashCode() { return value_.hashCode(); }
      public boolean equals( Object other )
      {
         // Matches only the exact same Key class, so keys of other entity types never compare
         // equal.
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
