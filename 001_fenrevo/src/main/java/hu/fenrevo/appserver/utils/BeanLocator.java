package hu.fenrevo.appserver.utils;

/**
 * A source of named beans that BeanLocatorUtil asks in turn; a name it does not hold gives null.
 */
public interface BeanLocator {

	Object getBean(String name);

	/**
	 * The id under which BeanLocatorUtil registers and removes this locator.
	 */
	String getBeanLocatorId();

	Class getBeanType(String name);

}
