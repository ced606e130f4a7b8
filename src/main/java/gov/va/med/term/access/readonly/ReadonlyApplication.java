package gov.va.med.term.access.readonly;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.ApplicationHistory;
import gov.va.med.term.access.AssigningAuthority;
import gov.va.med.term.access.IdentifierType;
import gov.va.med.term.access.Institution;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
  * ReadonlyApplication : concrete readonly implementation of Application.
  *
  */
public class  ReadonlyApplication
 implements Application
{
   /** Factory */
   protected static final ReadonlyApplication.Factory factory_ = (ReadonlyApplication.Factory)
    ImplementorRegistry.instance().implementorFor( Application.Factory.class );
   /**
    * Both static fields are set during class initialization. factory_ comes from
    * ImplementorRegistry.
    */
   private static Logger logger_ = Logger.getLogger(Application.class);


//************************************************
// instance variables

   /** Required identifier. */
   private Key key_;
   /** Required row lock and version number. */
   protected Integer version_;


   /** Identifier value. */
   protected Long id_;

   /** Field variable for the Institution
       foreign key which owns this readonly object. */
   protected Long institutionKey_ = null;

   /** Field variable for the AssigningAuthority
       foreign key which owns this readonly object. */
   protected Long assigningauthorityKey_ = null;

   /** Field variable for the IdentifierType
       foreign key which owns this readonly object. */
   protected Long identifiertypeKey_ = null;

   /** Application domain name. */
   protected String domainname_;

   /** History object. */
   protected ApplicationHistory[] history_ = null;


//************************************************
// READONLY OBJECTS:

   /** Default constructor. */
   public ReadonlyApplication()
   {
   }

   /// Impl
   public void setKey( ReadonlyApplication.Key k )
   {
      key_ = k;
   }

   /// Impl
   public Application.Key getKey()
   {
      return key_;
   }

   /// Impl
   public String getKeyString()
   {
      // Needs a key, so this throws NullPointerException until setKey or setId has run.
      return getKey().toString();
   }

   /// Impl
   public java.lang.Integer getVersion()
   {
      return version_;
   }

   /// Impl
   public java.lang.String getName()
   {
            // The name is the id written in decimal. It throws NullPointerException while id is
            // null.
            return getId().toString();
   }

   /** Retrieve the "id" attribute for this object. */
   public java.lang.Long getId() {
      return id_;
   }
   /** Set the "id" attribute for this object. */
   public void setId(java.lang.Long __id) {
      // Keeps key_ in step with id_, so equals, hashCode and getKeyString all see the same
      // identity. A null id makes the Key constructor throw after id_ has already been assigned,
      // and key_ keeps its previous value.
      id_ =__id;
      key_ = new ReadonlyApplication.Key(__id);
   }

   /** Retrieve the object's "institutionKey" reference. 
       This is not a business key. */
   public Long getInstitutionKey()
   {
      return institutionKey_;
   }

   /** Set the object's "institutionKey" reference. */
   public void setInstitutionKey(Long key)
   {
      institutionKey_ = key;
   }

   /** Returns the object referenced by this object's "institutionKey" foreign key. */
   public Institution getInstitution()
   {
      // A null foreign key gives null without a lookup. Otherwise every call asks the factory
      // again, because nothing is cached in this object. The other two reference getters follow
      // the same rule.
      if (institutionKey_!=null)
      {
        if (logger_.isDebugEnabled())
          logger_.debug("Calling Institution.factory.obtainFromKeyValue(" + institutionKey_ + ")" );
        return Institution.factory.obtainFromKeyValue( institutionKey_ );
      }

      return null;
   }

   /** Retrieve the object's "assigningauthorityKey" reference. 
       This is not a business key. */
   public Long getAssigningauthorityKey()
   {
      return assigningauthorityKey_;
   }

   /** Set the object's "assigningauthorityKey" reference. */
   public void setAssigningauthorityKey(Long key)
   {
      assigningauthorityKey_ = key;
   }

   /** Returns the object referenced by this object's "assigningauthorityKey" foreign key. */
   public AssigningAuthority getAssigningauthority()
   {
      if (assigningauthorityKey_!=null)
      {
        if (logger_.isDebugEnabled())
          logger_.debug("Calling AssigningAuthority.factory.obtainFromKeyValue(" + assigningauthorityKey_ + ")" );
        return AssigningAuthority.factory.obtainFromKeyValue( assigningauthorityKey_ );
      }

      return null;
   }

   /** Retrieve the object's "identifiertypeKey" reference. 
       This is not a business key. */
   public Long getIdentifiertypeKey()
   {
      return identifiertypeKey_;
   }

   /** Set the object's "identifiertypeKey" reference. */
   public void setIdentifiertypeKey(Long key)
   {
      identifiertypeKey_ = key;
   }

   /** Returns the object referenced by this object's "identifiertypeKey" foreign key. */
   public IdentifierType getIdentifiertype()
   {
      if (identifiertypeKey_!=null)
      {
        if (logger_.isDebugEnabled())
          logger_.debug("Calling IdentifierType.factory.obtainFromKeyValue(" + identifiertypeKey_ + ")" );
        return IdentifierType.factory.obtainFromKeyValue( identifiertypeKey_ );
      }

      return null;
   }

   /** Retrieve the "domainname" attribute for this object. */
   public java.lang.String getDomainname() {
      return domainname_;
   }
   /** Set the "domainname" attribute for this object. */
   public void setDomainname(java.lang.String __domainname) {
      domainname_ =__domainname;
   }

   /** Helper method to indicates whether or not this entity is active. */
   public boolean isActive()
   {
      // Passes the current instant including the time of day, because java.sql.Date keeps the full
      // millisecond value.
      return isActive( new Date( System.currentTimeMillis() ) );
   }

   /** Retrieve the History objects that are associated with the current instance. */
   public ApplicationHistory[] getHistory()
   {
      // Callers get their own array, so replacing or reordering its elements leaves the factory's
      // array untouched. The history objects inside are still shared.
      return history_().clone();
   }

   /** Retrieve the History objects that are associated with this instance. */
   private ApplicationHistory[] history_()
   {
      // Locks on this instance while the factory loads the history, so concurrent calls on the
      // same object run one at a time.
      synchronized(this)
      {
        if (logger_.isDebugEnabled())
            logger_.debug("Calling ApplicationHistory.factory.obtain(this)" );
        // The cast requires the registered ApplicationHistory factory to be the readonly
        // implementation. Any other implementation throws ClassCastException.
        return ((ReadonlyApplicationHistory.Factory)ApplicationHistory.factory).obtain(this);
      }
   }

   /*
     * Helper method to indicates whether or not this entity is active.
     */
    public boolean isActive(Date when)
    {
         // The first entry in array order whose window holds when decides the result, and later
         // overlapping entries are ignored. An empty history means inactive.
         ApplicationHistory[] history = getHistory();

         for (int i=0; i<history.length; i++)
         {
            ApplicationHistory entry  = history[i];
            Date effectiveDate = entry.getEffectiveDate();
            Date expirationDate= entry.getExpirationDate();
            // The window is closed at the start and open at the end. With effective day D and
            // expiration day D+30, instants from D up to just before D+30 match, and D+30 itself
            // does not. Dates compare by milliseconds, so equals matches only the exact instant
            // and before covers the rest.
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
      ReadonlyApplication that = (ReadonlyApplication) obj;

      //test object's referenced key objects and represented business keys

      if (!Is.equal( this.getKey(), that.getKey()) )
        return false;

      if (!Is.equal( this.getId(), that.getId()) )
        return false;

      // Foreign keys are compared as raw values, so equals never loads the related objects.
      if (!Is.equal( this.institutionKey_, that.institutionKey_ ))
        return false;

      if (!Is.equal( this.assigningauthorityKey_, that.assigningauthorityKey_ ))
        return false;

      if (!Is.equal( this.identifiertypeKey_, that.identifiertypeKey_ ))
        return false;

      if (!Is.equal( this.getDomainname(), that.getDomainname()) )
        return false;


      // History is compared by element keys in array order, so both sides must come back from the
      // factory in the same order. Each call fetches history twice.
      ApplicationHistory[] thisHistory = this.getHistory();
      ApplicationHistory[] thatHistory = that.getHistory();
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
      // Only the key feeds the hash. This stays consistent with equals, since equal objects always
      // have equal keys. Every instance without a key hashes to 0.
      return (key_==null? 0: key_.hashCode());
   }


   /** Because Object.clone() is protected. */
   public Object clone()
   {
      try {
         // Makes a shallow copy: the clone shares key_, the history_ array reference and the
         // strings.
         return super.clone();
      }
      catch (CloneNotSupportedException x)
      {
         throw new RuntimeException("Unexpected error in clone: ", x);
      }
   }


   /** Required to convert a string value into a new instance. */
   public static ReadonlyApplication valueOf(String s)
   {
     // Returns the stored instance from the factory rather than building a new one from the
     // string.
     return obtainFromKeyString(s);
   }


   /** Required to sort lists of instances by their 'natural sort order'.
       This is defined as the id attribute. */
   public int compareTo( Object obj )
   {
      // Orders by numeric id with null ids first. An argument that is not a ReadonlyApplication
      // throws ClassCastException.
      ReadonlyApplication that = (ReadonlyApplication) obj;

      java.lang.Long s1 = this.getId();
      java.lang.Long s2 = that.getId();
      if (s1==null) { return (s2==null? 0: -1); }
      if (s2==null) { return 1; }
      return s1.compareTo(s2);
   }



//************************************************
// static methods

   /** Retrieve all objects of this type from the data store. */
   public static ReadonlyApplication[] obtain()
   {
      // The cast needs the factory's array to have the runtime type ReadonlyApplication[]. An
      // Application[] holding the same objects would throw ClassCastException. The same applies to
      // every obtain below.
      return (ReadonlyApplication[]) factory_.obtain();
   }

   /** Retrieve the first "max" objects starting with the "first" object. */
   public static ReadonlyApplication[] obtain(int first, int max)
   {
      return (ReadonlyApplication[]) factory_.obtain(first, max);
   }

   /** Retrieve the first "max" objects starting with the "first" object and order by the "order" columns. */
   public static ReadonlyApplication[] obtain(int first, int max, String order)
   {
      return (ReadonlyApplication[]) factory_.obtain(first, max, order);
   }

   /** Retrieve the single instance by its primary key. */
   public static ReadonlyApplication obtain(Application.Key k)
   {
      return (ReadonlyApplication) factory_.obtain(k);
   }

   /** Retrieve an object by its key string. */
   public static ReadonlyApplication obtainFromKeyString( String keyString )
   {
      return (ReadonlyApplication) factory_.obtainFromKeyString(keyString);
   }

   public static ReadonlyApplication obtainFromKeyValue( java.lang.Long keyValue )
   {
      return (ReadonlyApplication) factory_.obtainFromKeyValue(keyValue);
   }

   /** Retrieve the instances by criteria. */
   public static ReadonlyApplication[] obtain(Criteria criteria)
   {
      return (ReadonlyApplication[]) factory_.obtain(criteria);
   }

   /** Retrieve the instances by criteria. */
   public static ReadonlyApplication[] obtain(Criteria criteria, int first, int max)
   {
      return (ReadonlyApplication[]) factory_.obtain(criteria, first, max);
   }

   /** Retrieve the instances by criteria and limit the results to the first "max" objects
      starting with the "first" object and order by the "order" columns. */
   public static ReadonlyApplication[] obtain(Criteria criteria, int first, int max, String order)
   {
      return (ReadonlyApplication[]) factory_.obtain(criteria, first, max, order);
   }

   /** Convenience method which prints this entity as well as its 1st level relationships. */
   public String toString()
   {
      // Each call makes three related-object lookups and two history fetches (one in isActive, one
      // for the listing). identityHashCode tells apart instances that are equal.
      StringBuffer buf = new StringBuffer();
      buf.append("ReadonlyApplication");
      buf.append('@');
      buf.append(System.identityHashCode(this));
      buf.append('[');
      buf.append("key=" );
      buf.append( key_ );
      buf.append(',');
      buf.append("id=" );
      buf.append( String.valueOf(getId()) );
      buf.append(',');
      buf.append("institution=" );
      Institution thisInstitution = this.getInstitution();
      if (thisInstitution==null)
        buf.append("null" );
      else {
         buf.append(thisInstitution.getKey());
         buf.append('(');
         buf.append(thisInstitution.getName());
         buf.append(')');
      }
      buf.append(',');
      buf.append("assigningauthority=" );
      AssigningAuthority thisAssigningauthority = this.getAssigningauthority();
      if (thisAssigningauthority==null)
        buf.append("null" );
      else {
         buf.append(thisAssigningauthority.getKey());
         buf.append('(');
         buf.append(thisAssigningauthority.getName());
         buf.append(')');
      }
      buf.append(',');
      buf.append("identifiertype=" );
      IdentifierType thisIdentifiertype = this.getIdentifiertype();
      if (thisIdentifiertype==null)
        buf.append("null" );
      else {
         buf.append(thisIdentifiertype.getKey());
         buf.append('(');
         buf.append(thisIdentifiertype.getName());
         buf.append(')');
      }
      buf.append(',');
      buf.append("domainname=" );
      buf.append( String.valueOf(getDomainname()) );
      buf.append(',');
      buf.append("isActive=" );
      buf.append( String.valueOf(isActive()) );
      buf.append(',');
      buf.append("history=" );
      buf.append( '{' );
      ApplicationHistory[] elements = this.getHistory();
      // The pre-increment starts i at 0. Commas go only between elements, so an empty history
      // prints {}.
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
   public static interface Factory extends Application.Factory
   {
   }
   /** Key class. */
   public static class Key implements Application.Key, Comparable
   {
      private final Long value_;
      private final String sValue_;

      /**
       * sValue_ is built once, so toString allocates nothing. valueOf(toString()) gives back an
       * equal key.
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
         // Requires exactly the same Key class. ReadonlyApplication.Key(5) and
         // ReadonlyEligibilityDocType.Key(5) are therefore never equal.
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
         // Throws ClassCastException if other is not a ReadonlyApplication.Key.
         return value_.compareTo(((Key)other).value_);
      }
      public String toString() { return sValue_; }
   }
}
