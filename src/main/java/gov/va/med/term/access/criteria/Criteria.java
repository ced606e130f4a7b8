package gov.va.med.term.access.criteria;

/**
 * A condition on the objects of one type. SQLQueryGenerator renders it as SQL for the db
 * factories, and ObjectMatcher applies it to objects held in memory by the cache factories.
 */
public abstract class Criteria
{
   /** Matches everything. */
   public static final Criteria ANY = new Criteria() {};

   private Criteria()
   {
   }

   /** The attribute equals the value. */
   public static class Equal extends Criteria
   {
      private final String attribute_;
      private final Object value_;

      public Equal(String attribute, Object value)
      {
         attribute_ = attribute;
         value_ = value;
      }

      public String attribute() { return attribute_; }
      public Object value() { return value_; }
   }

   /** The wrapped criteria hold for the history entry that is valid at the current time. */
   public static class ValidTime extends Criteria
   {
      private final Criteria criteria_;

      public ValidTime(Criteria criteria)
      {
         criteria_ = criteria;
      }

      public Criteria criteria() { return criteria_; }
   }
}
