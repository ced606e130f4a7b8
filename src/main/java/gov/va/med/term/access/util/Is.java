package gov.va.med.term.access.util;

/**
 * Null-safe comparisons used by the readonly classes.
 */
public final class Is
{
   private Is()
   {
   }

   /** True when both are null or a.equals(b). */
   public static boolean equal(Object a, Object b)
   {
      return (a == null) ? (b == null) : a.equals(b);
   }
}
