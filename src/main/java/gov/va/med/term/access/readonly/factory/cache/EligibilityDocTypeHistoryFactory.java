package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.EligibilityDocType;
import gov.va.med.term.access.EligibilityDocTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyEligibilityDocTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
* EligibilityDocTypeHistoryFactory implements ReadonlyEligibilityDocTypeHistory.Factory
* and serves EligibilityDocTypeHistory records from an in-memory cache.
*/
public class EligibilityDocTypeHistoryFactory implements ReadonlyEligibilityDocTypeHistory.Factory
{
   /**
    * Looked up once per class by table name. When it is null, checkCache_ never reloads after the
    * first load.
    */
   private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_EligDocTypeHistory");
   /**
    * The time this instance last loaded, which checkCache_ passes to isCacheCurrent.
    */
   private Timestamp timeWhenCachePrimed_;
   private ReadonlyEligibilityDocTypeHistory.Factory factory_;
   protected ReadonlyEligibilityDocTypeHistory.Factory factory()
   {
      return factory_;
   }


   
   
   /**
    * Maps record key to record and is filled by initialize_. Null means not loaded, which is what
    * makes checkCache_ and initialize_ load.
    */
   private Map
      mCache_ = null;
   /**
    * Holds all loaded records in the order the backing factory returned them. Readers sort a copy,
    * never this array.
    */
   private EligibilityDocTypeHistory[]
      aCache_ = null;
   /**
    * Maps owner key to the memoized array from obtain(EligibilityDocType). It is replaced on every
    * reload, so no array outlives the records it was built from.
    */
   private Map ownerOwnerCache_ = new TreeMap();
   
         
   
   /**
   * Creates a factory backed by the registered implementor.
   */
   public EligibilityDocTypeHistoryFactory()
   {
      // Asks the registry for the implementor of the readonly factory interface.
      factory_ = (ReadonlyEligibilityDocTypeHistory.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyEligibilityDocTypeHistory.Factory.class);
   }
   
   /**
   * Creates a factory backed by the given factory.
   */
   protected EligibilityDocTypeHistoryFactory(ReadonlyEligibilityDocTypeHistory.Factory factory)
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
      else if (manager_.isCacheCurrent("STD_EligDocTypeHistory", timeWhenCachePrimed_))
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
      EligibilityDocTypeHistory[] array = factory_.obtain(Criteria.ANY);
      EligibilityDocTypeHistory object = null;
      Map cache = new TreeMap();
      // Walks backwards, so when two records share a key the earlier array entry is put last and
      // wins.
      for (int i = array.length; --i >= 0; )
      {
         object = array[i];
         cache.put(object.getKey(), object);
      }
         
      // Both caches are assigned only after the map is complete.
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
   public EligibilityDocTypeHistory[] obtain()
   {
      return obtain(Criteria.ANY,0,Integer.MAX_VALUE,null);
   }
   
   /**
   * Obtains an array of all instances.
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @return all objects in the table
   */
   public EligibilityDocTypeHistory[] obtain(int startingRecord, int count)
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
   public EligibilityDocTypeHistory[] obtain(int startingRecord, int count, String orderByFields)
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
   public EligibilityDocTypeHistory[] obtain(Criteria criteria)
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
   public EligibilityDocTypeHistory[] obtain(Criteria criteria, int startingRecord, int count)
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
   public synchronized EligibilityDocTypeHistory[] obtain(Criteria criteria, int startingRecord, int count, String orderByFields)
   {
      checkCache_();
      synchronized (aCache_)
      {
         // Sorts a copy so the shared aCache_ keeps the backing factory's order for later calls.
         EligibilityDocTypeHistory[] allInstances = aCache_.clone();
         if (orderByFields  != null)
         {
            ObjectOrderByComparator comparator = new ObjectOrderByComparator(EligibilityDocTypeHistory.class, orderByFields);
            // Arrays.sort on objects is stable, so records that compare equal keep cache order.
            // Sorting comes before filtering so the page is cut from the ordered matches.
            Arrays.sort(allInstances, comparator);
         }
         Vector matchingInstances = new Vector();
         matchingInstances.addAll(Arrays.asList(ObjectMatcher.filter(criteria, allInstances)));
         EligibilityDocTypeHistory[] array = new EligibilityDocTypeHistory[0];
         // A start at or past the match count returns an empty array. A negative start or a
         // negative count makes subList throw.
         if (startingRecord < matchingInstances.size())
         {
            // Long arithmetic keeps start + count from overflowing. Start 10 with count
            // Integer.MAX_VALUE gives 2147483657, and min caps it at the match count.
            array = (EligibilityDocTypeHistory[]) matchingInstances.subList(startingRecord, (int) Math.min((long) matchingInstances.size(), (long) startingRecord + count)).toArray(array);
         }
         return array;
      }
   }

   
   
   /**
   * Obtains the unique instance with the given key.
   * @param key the unique key for the instance
   * @return a result matching the given key
   */
   public synchronized EligibilityDocTypeHistory obtain(EligibilityDocTypeHistory.Key key)
   {
      checkCache_();
      synchronized (mCache_)
      {
         // Returns null when no record has the key.
         return ((EligibilityDocTypeHistory) mCache_.get(key));
      }
   }
   
   /**
   * Obtains a unique instance based upon a key string value.
   * @param keyString a key string value
   * @return a result matching the given key
   */
   public EligibilityDocTypeHistory obtainFromKeyString(String keyString)
   {
      return obtain(ReadonlyEligibilityDocTypeHistory.Key.valueOf(keyString));
   }
   
   /**
   * Obtains a unique instance based upon a key field value.
   * @param keyValue a key field value
   * @return a result matching the given key
   */
   public EligibilityDocTypeHistory obtainFromKeyValue(Long keyValue)
   {
      return obtain(new ReadonlyEligibilityDocTypeHistory.Key(keyValue));
   }
   
      
   /**
   * Obtains results by using the foreign key value for certain fields.
   * @return an array of results which have this foreign key value
   */
   public synchronized EligibilityDocTypeHistory[] obtain(EligibilityDocType owner)
   {
      checkCache_();
      synchronized (ownerOwnerCache_)
      {
         // Each array is built once per owner key and handed to every caller, so callers must not
         // modify it.
         EligibilityDocTypeHistory[] array = (EligibilityDocTypeHistory[]) ownerOwnerCache_.get(owner.getKey());
         if (array == null)
         {
            // Matches the owner's id against each record's owner key. A null id throws here, and
            // records with a null owner key never match.
            Long ownerKey = owner.getId();
         	Vector v = new Vector();
         	ReadonlyEligibilityDocTypeHistory instance = null;
         	
         	for (int i = 0, lim = aCache_.length; i < lim; i++)
         	{
         		// Every cached record must implement ReadonlyEligibilityDocTypeHistory or this
         		// cast fails.
         		instance = (ReadonlyEligibilityDocTypeHistory) aCache_[i];
         		Long foreignKey = instance.getOwnerKey();
         		if (ownerKey.equals(foreignKey))
         		{
         		   v.addElement(instance);
         		}
         		   
         	}
            array = new EligibilityDocTypeHistory[v.size()];
            v.copyInto(array);
            ownerOwnerCache_.put(owner.getKey(), array);
         }
         return array;
      }
   }

   
}
