package gov.va.med.term.access.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one implementor configured for an interface. The mapping from interface name
 * (Class.getName(), e.g. "gov.va.med.term.access.Application$Factory") to implementing class name
 * is read from the resource /implementors.properties. Each implementor is built on first request
 * with its public no-argument constructor.
 */
public class ImplementorRegistry
{
   private static final String mappingResource_ = "/implementors.properties";
   private static final ImplementorRegistry instance_ = new ImplementorRegistry();

   private final Properties mapping_ = new Properties();
   private final ConcurrentHashMap implementors_ = new ConcurrentHashMap();

   private ImplementorRegistry()
   {
      try
      {
         InputStream in = ImplementorRegistry.class.getResourceAsStream(mappingResource_);
         try { mapping_.load(in); } finally { in.close(); }
      }
      catch (IOException x)
      {
         throw new RuntimeException("Cannot read " + mappingResource_, x);
      }
   }

   public static ImplementorRegistry instance()
   {
      return instance_;
   }

   /**
    * No lock is held while an implementor is built, because its constructor or class setup may
    * ask this registry for other implementors. If two threads build the same one at once, both
    * get the one that was stored first.
    */
   public Object implementorFor(Class iface)
   {
      Object implementor = implementors_.get(iface);
      if (implementor == null)
      {
         String className = mapping_.getProperty(iface.getName());
         try
         {
            implementor = Class.forName(className).getConstructor().newInstance();
         }
         catch (Exception x)
         {
            throw new RuntimeException("Cannot create implementor " + className + " for " + iface.getName(), x);
         }
         Object stored = implementors_.putIfAbsent(iface, implementor);
         if (stored != null) implementor = stored;
      }
      return implementor;
   }
}
