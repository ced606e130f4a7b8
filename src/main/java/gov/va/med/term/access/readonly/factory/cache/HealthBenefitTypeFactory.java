package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HealthBenefitType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHealthBenefitType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
* HealthBenefitTypeFactory implements ReadonlyHealthBenefitType.Factory
* and serves HealthBenefitType records from an in-memory cache.
*/
public class HealthBenefitTypeFactory implements ReadonlyHealthBenefitType.Factory
{
   /**
    * Looked up once per class by table name. When it is null, checkCache_ never reloads after the
    * first load.
    */
   private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_HealthBenefitType");
   /**
    * The time this instance last loaded, which checkCache_ passes to isCacheCurrent.
    */
   private Timestamp timeWhenCachePrimed_;
   private ReadonlyHealthBenefitType.Factory factory_;
   protected ReadonlyHealthBenefitType.Factory factory()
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
   private HealthBenefitType[]
      aCache_ = null;
   /**
    * Maps code string to record, holding only records with a non-null code. initialize_ adds to
    * this map without clearing it, so a reload must replace it first.
    */
   private Map codeCache_ = new TreeMap();
   /**
    * Maps name string to record under the same rules as codeCache_.
    */
   private Map nameCache_ = new TreeMap();
   
         
   
   /**
   * Creates a factory backed by the registered implementor.
   */
   public HealthBenefitTypeFactory()
   {
      // Asks the registry for the implementor of the readonly factory interface.
      factory_ = (ReadonlyHealthBenefitType.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyHealthBenefitType.Factory.class);
   }
   
   /**
   * Creates a factory backed by the given factory.
   */
   protected HealthBenefitTypeFactory(ReadonlyHealthBenefitType.Factory factory)
   {
      // Lets a subclass supply its own backing factory instead of the registry's.
      factory_ = factory;
   }

   
            
      
   /**
    * Loads on first use and reloads when the table manager reports the cache stale. The code and
    * name maps are replaced before initialize_ so stale entries cannot survive. mCache_ must be
    * nulled or initialize_ returns without loading.
    */
   private synchronized void checkCache_()
   {
      if (mCache_ == null)
         initialize_();
      else if (manager_ == null)
         ; // No table manager to check against
      else if (manager_.isCacheCurrent("STD_HealthBenefitType", timeWhenCachePrimed_))
         ; // Everything is fine, pop out of here

      else
      synchronized (codeCache_)
      {
         codeCache_ = new TreeMap();

      synchronized (nameCache_)
      {
         nameCache_ = new TreeMap();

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
      HealthBenefitType[] array = factory_.obtain(Criteria.ANY);
      HealthBenefitType object = null;
      Map cache = new TreeMap();
      // Walks backwards, so for a duplicate key, code or name the earlier array entry is put last
      // and wins.
      for (int i = array.length; --i >= 0; )
      {
         object = array[i];
         cache.put(object.getKey(), object);
         // Records with a null code or name get no entry, so obtainByCode and obtainByName cannot
         // find them.
         if (object.getCode() != null)
            codeCache_.put(String.valueOf(object.getCode()), object);
         if (object.getName() != null)
            nameCache_.put(String.valueOf(object.getName()), object);
      }
         
      mCache_ = cache;
      aCache_ = array;
   }
   
   
   /**
   * Returns the count of all active (current time) instances
   * @return the active count for this table
   */
   public int count()
   {
      // The no-argument count and obtain methods keep only records whose isActive equals TRUE,
      // wrapped in a ValidTime criterion. obtain(Criteria) adds no such filter, so
      // obtain(Criteria.ANY) includes inactive records.
      return count(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)));
   }
   
   /**
   * Obtains an array of all active (current time) instances.
   * @return all objects in the table
   */
   public HealthBenefitType[] obtain()
   {
      return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)),0,Integer.MAX_VALUE,null);
   }
   
   /**
   * Obtains an array of all active (current time) instances.
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @return all objects in the table
   */
   public HealthBenefitType[] obtain(int startingRecord, int count)
   {
      return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)),startingRecord,count,null);
   }
   
   /**
   * Obtains an array of all active (current time) instances.
   * @param startingRecord the 0-based record to use as the first result (for paging)
   * @param count the number of records to return
   * @param orderByFields fields to order the result by
   * @return all objects in the table
   */
   public HealthBenefitType[] obtain(int startingRecord, int count, String orderByFields)
   {
      return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)),startingRecord,count,orderByFields);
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
   public HealthBenefitType[] obtain(Criteria criteria)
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
   public HealthBenefitType[] obtain(Criteria criteria, int startingRecord, int count)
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
   public synchronized HealthBenefitType[] obtain(Criteria criteria, int startingRecord, int count, String orderByFields)
   {
      checkCache_();
      synchronized (aCache_)
      {
         // Sorts a copy so the shared aCache_ keeps the backing factory's order for later calls.
         HealthBenefitType[] allInstances = aCache_.clone();
         if (orderByFields  != null)
         {
            ObjectOrderByComparator comparator = new ObjectOrderByComparator(HealthBenefitType.class, orderByFields);
            // Arrays.sort on objects is stable, so equal records keep cache order. Sorting comes
            // before filtering so the page is cut from the ordered matches.
            Arrays.sort(allInstances, comparator);
         }
         Vector matchingInstances = new Vector();
         matchingInstances.addAll(Arrays.asList(ObjectMatcher.filter(criteria, allInstances)));
         HealthBenefitType[] array = new HealthBenefitType[0];
         // A start at or past the match count returns an empty array. A negative start or a
         // negative count makes subList throw.
         if (startingRecord < matchingInstances.size())
         {
            // Long arithmetic keeps start + count from overflowing. Start 10 with count
            // Integer.MAX_VALUE gives 2147483657, and min caps it at the match count.
            array = (HealthBenefitType[]) matchingInstances.subList(startingRecord, (int) Math.min((long) matchingInstances.size(), (long) startingRecord + count)).toArray(array);
         }
         return array;
      }
   }

   
   
   /**
   * Obtains the unique instance with the given key.
   * @param key the unique key for the instance
   * @return a result matching the given key
   */
   public synchronized HealthBenefitType obtain(HealthBenefitType.Key key)
   {
      checkCache_();
      synchronized (mCache_)
      {
         // Returns null when no record has the key.
         return ((HealthBenefitType) mCache_.get(key));
      }
   }
   
   /**
   * Obtains a unique instance based upon a key string value.
   * @param keyString a key string value
   * @return a result matching the given key
   */
   public HealthBenefitType obtainFromKeyString(String keyString)
   {
      return obtain(ReadonlyHealthBenefitType.Key.valueOf(keyString));
   }
   
   /**
   * Obtains a unique instance based upon a key field value.
   * @param keyValue a key field value
   * @return a result matching the given key
   */
   public HealthBenefitType obtainFromKeyValue(Long keyValue)
   {
      return obtain(new ReadonlyHealthBenefitType.Key(keyValue));
   }
   
      
   
   /**
   * Obtains unique results based upon a unique field, where objects can be
   * cached on field value
   * @param byCode byCode field
   * @return a unique result matching the given key, if there is one
   */
   public synchronized HealthBenefitType obtainByCode(String byCode)
   {
      checkCache_();
      synchronized (codeCache_)
      {
         // Returns null for an unknown code. The map is a TreeMap of Strings, so a null code
         // throws NullPointerException and matching is exact and case-sensitive.
         return ((HealthBenefitType) codeCache_.get(codeCacheKey(byCode)));
      }

   }
         
   /**
   * Maps a code value to its key in the code cache.
   */
   private static Object codeCacheKey(String byCode)
   {
      // Keys are stored as String.valueOf(code), so this must produce the same form for lookups to
      // hit.
      return byCode;
   }
   
   /**
   * Obtains unique results based upon a unique field, where objects can be
   * cached on field value
   * @param byName byName field
   * @return a unique result matching the given key, if there is one
   */
   public synchronized HealthBenefitType obtainByName(String byName)
   {
      checkCache_();
      synchronized (nameCache_)
      {
         // Returns null for an unknown name. A null name throws NullPointerException from the
         // TreeMap.
         return ((HealthBenefitType) nameCache_.get(nameCacheKey(byName)));
      }

   }
         
   /**
   * Maps a name value to its key in the name cache.
   */
   private static Object nameCacheKey(String byName)
   {
      // Must match the String.valueOf(name) form used when the map was filled.
      return byName;
   }
   

   
}
