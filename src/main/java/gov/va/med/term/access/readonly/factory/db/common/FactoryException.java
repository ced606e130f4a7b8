package gov.va.med.term.access.readonly.factory.db.common;

/**
 * Unchecked failure of a factory: an SQL error, or several rows where one was expected.
 */
public class FactoryException extends RuntimeException
{
   public FactoryException(String message)
   {
      super(message);
   }

   public FactoryException(Throwable cause)
   {
      super(cause);
   }
}
