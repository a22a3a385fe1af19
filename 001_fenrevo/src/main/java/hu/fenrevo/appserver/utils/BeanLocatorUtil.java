package hu.fenrevo.appserver.utils;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utility class for getting the registered BeanLocators and beans from them.
 * Static registry of bean locators; beans found through them are proxied and cached by name until
 * their locator is removed.
 */
public class BeanLocatorUtil {

	/**
	 * Records which bean names had a bean or a type cached through this locator, so removing the
	 * locator evicts those names from both caches.
	 */
	private static class BeanLocatorEntry {

		public BeanLocator beanLocator;

		public Set<String> containedBeans = new HashSet<String>();

		public BeanLocatorEntry(final BeanLocator beanLocator) {
			this.beanLocator = beanLocator;
		}

	}

	private static Map<String, BeanLocatorEntry> beanLocators = new HashMap<String, BeanLocatorEntry>();

	private static Map<String, Object> beans = Collections.synchronizedMap(new HashMap<String, Object>());

	private static Map<String, Class> beanTypes = Collections.synchronizedMap(new HashMap<String, Class>());

	private static Logger log = Logger.getLogger(BeanLocatorUtil.class.getName());

	public static synchronized void addBeanLocator(final BeanLocator beanLocator) {
		// A second locator with an already used id replaces the first, and the first one's cached
		// beans are evicted.
		if (beanLocators.containsKey(beanLocator.getBeanLocatorId())) {
			removeBeanLocator(beanLocator.getBeanLocatorId());
			log.warning("There is already a beanLocator with the name " + beanLocator.getBeanLocatorId()
					+ ". Deleting previous instance.");
		}

		beanLocators.put(beanLocator.getBeanLocatorId(), new BeanLocatorEntry(beanLocator));
	}

	/**
	 * Returns whether this bean identified by the name exists in this BeanLocator Util or not.
	 * Runs a full lookup, so a miss logs a warning and a hit caches the bean.
	 */
	public static boolean containsBean(final String name) {
		if (null != getBean(name)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the beans which are present in the BeanLocatorUtil and its registered BeanLocators by their name. If
	 * there are no beans available with the specified name it will return null (instead of throwing an exception).
	 */
	public static Object getBean(final String name) {
		Object entry = beans.get(name);

		// The cache, a synchronized map, is read outside the class lock.
		synchronized (BeanLocatorUtil.class) {
			if (entry == null) {
				Iterator<BeanLocatorEntry> iter = beanLocators.values().iterator();
				while (entry == null && iter.hasNext()) {
					BeanLocatorEntry ble = iter.next();
					// The first locator that returns non-null wins, with the same unordered
					// iteration as getBeanType.
					entry = ble.beanLocator.getBean(name);
					if (entry != null) {
						// Callers receive and cache the proxy, not the bean. It implements only
						// the interfaces the bean's class declares directly, so casting to its
						// class or to an interface inherited from a superclass fails.
						entry = wrapObject(entry);
						beans.put(name, entry);
						// Lets removeBeanLocator evict this name when its locator goes away.
						ble.containedBeans.add(name);
					}
				}
			}
		}

		if (entry == null) {
			log.warning("Could not find bean with name '" + name + "'");
		}
		return entry;
	}

	public static <T> T getBean(final String name, final Class<T> clazz) {
		Object bean = getBean(name);
		if (bean == null) {
			return null;
		}
		// The proxy implements only interfaces declared directly on the bean's class, so casting
		// to a concrete class throws ClassCastException.
		return clazz.cast(bean);
	}

	public static Class getBeanType(final String name) {
		Class beanType = beanTypes.get(name);

		synchronized (BeanLocatorUtil.class) {
			if (beanType == null) {
				Iterator<BeanLocatorEntry> iter = beanLocators.values().iterator();
				// Locators are asked in HashMap order, not registration order. If a name exists in
				// several locators, which type wins is not defined.
				while (beanType == null && iter.hasNext()) {
					BeanLocatorEntry ble = iter.next();
					beanType = ble.beanLocator.getBeanType(name);
					if (beanType != null) {
						beanTypes.put(name, beanType);
						ble.containedBeans.add(name);
					}
				}
			}
		}

		if (beanType == null) {
			log.warning("Could not find bean with name '" + name + "'");
		}

		return beanType;
	}

	public static void removeBeanLocator(final BeanLocator beanLocator) {
		removeBeanLocator(beanLocator.getBeanLocatorId());
	}

	public static void removeBeanLocator(final String beanLocatorId) {
		synchronized (BeanLocatorUtil.class) {
			BeanLocatorEntry ble = beanLocators.get(beanLocatorId);
			if (ble != null) {
				Set<String> containedBeans = ble.containedBeans;
				// Only names found through this locator, as a bean or a type, are evicted. Names cached
				// only from other locators stay.
				for (String name : containedBeans) {
					beans.remove(name);
					beanTypes.remove(name);
				}

				beanLocators.remove(beanLocatorId);
			}
		}
	}

	private static Object wrapObject(final Object obj) {
		// The proxy is defined in the bean's own class loader. Every call is handed to
		// ClassLoaderRestoreInvocationHandler, which holds the real bean.
		return Proxy.newProxyInstance(obj.getClass().getClassLoader(), obj.getClass().getInterfaces(),
				new ClassLoaderRestoreInvocationHandler(obj));
	}

}
