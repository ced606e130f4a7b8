package gov.va.med.term.access.readonly.factory.db.common;

/**
 * Hands out consecutive JDBC column numbers: first, first+1, ...
 */
public class IntIterator
{
   private int next_;

   public IntIterator(int first)
   {
      next_ = first;
   }

   public int next()
   {
      return next_++;
   }
}
