package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HealthBenefitType;
import gov.va.med.term.access.HealthBenefitTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHealthBenefitTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
* HealthBenefitTypeHistoryFactory implements ReadonlyHealthBenefitTypeHistory.Factory
* and serves HealthBenefitTypeHistory records from an in-memory cache.
*/
public class HealthBenefitTypeHistoryFactory implements ReadonlyHealthBenefitTypeHistory.Factory
{
   /**
    * Looked up once per class by table name. When it is null, checkCache_ never reloads after the
    * first load.
    */
   private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_HealthBenefitTypeHistory");
   /**
    * The time this instance last loaded, which checkCache_ passes to isCacheCurrent.
    */
   private Timestamp timeWhenCachePrimed_;
   private ReadonlyHealthBenefitTypeHistory.Factory factory_;
   protected ReadonlyHealthBenefitTypeHistory.Factory factory()
   {
      return factory_;
   }


   
   
   /**
    * Maps record key to record. Null means not loaded, which is what makes checkCache_ and
    * initialize_ load.
    */
   private Map
      mCache_ = null;
   /**
    * Holds all loaded records in the order the backing factory returned them. Readers sort a copy,
    * never this array.
    */
   private HealthBenefitTypeHistory[]
      aCache_ = null;
   /**
    * Maps owner key to the memoized array from obtain(HealthBenefitType). It is replaced on every
    * reload, so no array outlives the records it was built from.
    */
   private Map ownerOwnerCache_ = new TreeMap();
   
         
   
   /**
   * Creates a factory backed by the registered implementor.
   */
   public HealthBenefitTypeHistoryFactory()
   {
      // Asks the registry for the implementor of the readonly factory interface.
      factory_ = (ReadonlyHealthBenefitTypeHistory.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyHealthBenefitTypeHistory.Factory.class);
   }
   
   /**
   * Creates a factory backed by the given factory.
   */
   protected HealthBenefitTypeHistoryFactory(ReadonlyHealthBenefitTypeHistory.Factory factory)
   {
      // Lets a subclass supply its own backing factory instead of the registry's.
      factory_ = factory;
   }

   
            
      
   /**
    * Loads on first use and reloads when the table manager reports the cache stale. Owner arrays
    * are dropped first, and mCache_ must be nulled before initialize_, which returns without
    * loading while mCache_ is set.
    */
   private synchronized void checkCache_()
   {
      if (mCache_ == null)
         initialize_();
      else if (manager_ == null)
         ; // No table manager to check against
      else if (manager_.isCacheCurrent("STD_HealthBenefitTypeHistory", timeWhenCachePrimed_))
         ; // Everything is fine, pop out of here
      else
      synchronized (ownerOwnerCache_)
      {
         ownerOwnerCache_ = new TreeMap();

      synchronized (aCache_)
      {
      synchronized (mCache_)
      {
         mCache_ = null;
         aCache_ = null;
         initialize_();
      }
      }
      }
   }
      
   
   /**
    * Does nothing once loaded, so only the first call or one after checkCache_ clears mCache_
    * loads.
    */
   private synchronized void initialize_()
   {
      if (mCache_ != null)
         return;
         
      // Get a new time stamp to check against the next time we want to refresh.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

      // Load up the cache...
      HealthBenefitTypeHistory[] array = factory_.obtain(Criteria.ANY);
      HealthBenefitTypeHistory object = null;
      Map cache = new TreeMap();
      // Walks backwards, so when two records share a key the earlier array entry is put last and
      // wins.
      for (int i = array.length; --i >= 0; )
      {
         object = array[i];
         cache.put(object.getKey(), object);
      }
         
      mCache_ = cache;
      aCache_ = array;
   }
   
   
   /**
   * Returns the count of all instances
   * @return the count for this table
   */
   public int count()
   {
      return count(Criteria.ANY);
   }
   
   /**
   * Obtains an array of all instances.
   * @return all objects in the table
   */
   public HealthBenefitTypeHistory[] obtain()
   {
      return obtain(Criteria.ANY,0,Integer.MAX_VALUE,null);
   }
   
   /**
   * Obtains an array of all instances.
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @return all objects in the table
   */
   public HealthBenefitTypeHistory[] obtain(int startingRecord, int count)
   {
      return obtain(Criteria.ANY,startingRecord,count,null);
   }
   
   /**
   * Obtains an array of all instances.
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @param orderByFields fields to order the result by
   * @return all objects in the table
   */
   public HealthBenefitTypeHistory[] obtain(int startingRecord, int count, String orderByFields)
   {
      return obtain(Criteria.ANY,startingRecord,count,orderByFields);
   }
      

   
   /**
   * Returns the result count from a query using this criteria
   * @param criteria the criteria used to filter the result
   * @return the result count from a query using this criteria
   */
   public int count(Criteria criteria)
   {
      // Builds the full match array just to take its length.
      return obtain(criteria,0,Integer.MAX_VALUE,null).length;
   }
   
   /**
   * Obtains all instances that match the criteria.
   * @param criteria the criteria used to filter the result
   * @return an array of results that match the criteria
   */
   public HealthBenefitTypeHistory[] obtain(Criteria criteria)
   {
      return obtain(criteria,0,Integer.MAX_VALUE,null);
   }
   
   /**
   * Obtains an array of instances that match the criteria.
   * @param criteria the criteria used to filter the result
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @return an array of results that match the criteria
   */
   public HealthBenefitTypeHistory[] obtain(Criteria criteria, int startingRecord, int count)
   {
      return obtain(criteria,startingRecord,count,null);
   }
   
   /**
   * Obtains an array of instances that match the criteria.
   * @param criteria the criteria used to filter the result
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @param orderByFields fields to order the result by
   * @return an array of results that match the criteria
   */
   public synchronized HealthBenefitTypeHistory[] obtain(Criteria criteria, int startingRecord, int count, String orderByFields)
   {
      checkCache_();
      synchronized (aCache_)
      {
         // Sorts a copy so the shared aCache_ keeps the backing factory's order for later calls.
         HealthBenefitTypeHistory[] allInstances = aCache_.clone();
         if (orderByFields  != null)
         {
            ObjectOrderByComparator comparator = new ObjectOrderByComparator(HealthBenefitTypeHistory.class, orderByFields);
            // Arrays.sort on objects is stable, so equal records keep cache order. Sorting comes
            // before filtering so the page is cut from the ordered matches.
            Arrays.sort(allInstances, comparator);
         }
         Vector matchingInstances = new Vector();
         matchingInstances.addAll(Arrays.asList(ObjectMatcher.filter(criteria, allInstances)));
         HealthBenefitTypeHistory[] array = new HealthBenefitTypeHistory[0];
         // A start at or past the match count returns an empty array. A negative start or a
         // negative count makes subList throw.
         if (startingRecord < matchingInstances.size())
         {
            // Long arithmetic keeps start + count from overflowing. Start 10 with count
            // Integer.MAX_VALUE gives 2147483657, and min caps it at the match count.
            array = (HealthBenefitTypeHistory[]) matchingInstances.subList(startingRecord, (int) Math.min((long) matchingInstances.size(), (long) startingRecord + count)).toArray(array);
         }
         return array;
      }
   }

   
   
   /**
   * Obtains the unique instance with the given key.
   * @param key the unique key for the instance
   * @return a result matching the given key
   */
   public synchronized HealthBenefitTypeHistory obtain(HealthBenefitTypeHistory.Key key)
   {
      checkCache_();
      synchronized (mCache_)
      {
         // Returns null when no record has the key.
         return ((HealthBenefitTypeHistory) mCache_.get(key));
      }
   }
   
   /**
   * Obtains a unique instance based upon a key string value.
   * @param keyString a key string value
   * @return a result matching the given key
   */
   public HealthBenefitTypeHistory obtainFromKeyString(String keyString)
   {
      return obtain(ReadonlyHealthBenefitTypeHistory.Key.valueOf(keyString));
   }
   
   /**
   * Obtains a unique instance based upon a key field value.
   * @param keyValue a key field value
   * @return a result matching the given key
   */
   public HealthBenefitTypeHistory obtainFromKeyValue(Long keyValue)
   {
      return obtain(new ReadonlyHealthBenefitTypeHistory.Key(keyValue));
   }
   
      
   /**
   * Obtains results by using the foreign key value for certain fields.
   * @return an array of results which have this foreign key value
   */
   public synchronized HealthBenefitTypeHistory[] obtain(HealthBenefitType owner)
   {
      checkCache_();
      synchronized (ownerOwnerCache_)
      {
         // Each array is built once per owner key and handed to every caller, so callers must not
         // modify it.
         HealthBenefitTypeHistory[] array = (HealthBenefitTypeHistory[]) ownerOwnerCache_.get(owner.getKey());
         if (array == null)
         {
            // Matches the owner's id against each record's owner key. A null id throws here, and
            // records with a null owner key never match.
            Long ownerKey = owner.getId();
         	Vector v = new Vector();
         	ReadonlyHealthBenefitTypeHistory instance = null;
         	
         	for (int i = 0, lim = aCache_.length; i < lim; i++)
         	{
         		// Every cached record must implement ReadonlyHealthBenefitTypeHistory or this cast
         		// fails.
         		instance = (ReadonlyHealthBenefitTypeHistory) aCache_[i];
         		Long foreignKey = instance.getOwnerKey();
         		if (ownerKey.equals(foreignKey))
         		{
         		   v.addElement(instance);
         		}
         		   
         	}
            array = new HealthBenefitTypeHistory[v.size()];
            v.copyInto(array);
            ownerOwnerCache_.put(owner.getKey(), array);
         }
         return array;
      }
   }

   
}
