/*
 * Exercises BeanLocatorUtil through a one-bean locator registered under the id "test". It covers
 * lookups by name and by type, the class loader and exceptions seen around calls on a bean fetched
 * by type, and how a second locator with the same id, or removing it, changes later lookups. The
 * @After method removes that locator so each test starts without it.
 */
package hu.fenrevo.appserver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.After;
import org.junit.Test;

public class BeanLocatorUtilTest {

	public interface Service {

		ClassLoader contextClassLoader();

		void fail() throws IOException;

	}

	public static class ServiceBean implements Service {

		@Override
		public ClassLoader contextClassLoader() {
			return Thread.currentThread().getContextClassLoader();
		}

		@Override
		public void fail() throws IOException {
			throw new IOException("bean failed");
		}

	}

	/**
	 * Serves one bean under one name.
	 */
	private static class SingleBeanLocator implements BeanLocator {

		private final String id;
		private final String name;
		private final Object bean;

		SingleBeanLocator(final String id, final String name, final Object bean) {
			this.id = id;
			this.name = name;
			this.bean = bean;
		}

		@Override
		public Object getBean(final String beanName) {
			return name.equals(beanName) ? bean : null;
		}

		@Override
		public String getBeanLocatorId() {
			return id;
		}

		@Override
		public Class getBeanType(final String beanName) {
			return name.equals(beanName) ? bean.getClass() : null;
		}

	}

	@After
	public void removeLocator() {
		BeanLocatorUtil.removeBeanLocator("test");
	}

	@Test
	public void looksUpBeansByNameAndType() {
		BeanLocatorUtil.addBeanLocator(new SingleBeanLocator("test", "service", new ServiceBean()));

		assertTrue(BeanLocatorUtil.containsBean("service"));
		// One name must give the same object whether it is looked up by name or by type.
		assertSame(BeanLocatorUtil.getBean("service"), BeanLocatorUtil.getBean("service", Service.class));
		assertEquals(ServiceBean.class, BeanLocatorUtil.getBeanType("service"));
		assertFalse(BeanLocatorUtil.containsBean("missing"));
		assertNull(BeanLocatorUtil.getBean("missing", Service.class));
		assertNull(BeanLocatorUtil.getBeanType("missing"));
	}

	@Test
	public void callsRunUnderTheBeansClassLoaderAndExceptionsArriveUnwrapped() throws Exception {
		BeanLocatorUtil.addBeanLocator(new SingleBeanLocator("test", "loaderService", new ServiceBean()));
		Service service = BeanLocatorUtil.getBean("loaderService", Service.class);
		ClassLoader originalLoader = Thread.currentThread().getContextClassLoader();
		// A fresh URLClassLoader with no URLs surely differs from ServiceBean's loader, so the
		// checks below can tell the two apart.
		ClassLoader callerLoader = new URLClassLoader(new URL[0]);
		Thread.currentThread().setContextClassLoader(callerLoader);
		try {
			// During the call the bean sees its own class's loader; once the call returns, the
			// caller's loader is back.
			assertSame(ServiceBean.class.getClassLoader(), service.contextClassLoader());
			assertSame(callerLoader, Thread.currentThread().getContextClassLoader());
			try {
				service.fail();
				fail();
			} catch (IOException e) {
				// The bean's IOException arrives as itself, not wrapped, and the caller's loader
				// is restored on this path too.
				assertEquals("bean failed", e.getMessage());
			}
			assertSame(callerLoader, Thread.currentThread().getContextClassLoader());
		} finally {
			Thread.currentThread().setContextClassLoader(originalLoader);
		}
	}

	@Test
	public void replacingOrRemovingALocatorEvictsItsBeans() {
		ServiceBean first = new ServiceBean();
		ServiceBean second = new ServiceBean();
		BeanLocatorUtil.addBeanLocator(new SingleBeanLocator("test", "evicted", first));
		// Compares toString output rather than the objects, so the check works whether getBean
		// returns the bean or a wrapper that forwards toString; ServiceBean keeps Object's
		// toString, which carries the identity hash.
		assertEquals(first.toString(), BeanLocatorUtil.getBean("evicted").toString());

		// A second locator under the same id replaces the first, so the name now gives the second
		// bean.
		BeanLocatorUtil.addBeanLocator(new SingleBeanLocator("test", "evicted", second));
		assertEquals(second.toString(), BeanLocatorUtil.getBean("evicted").toString());

		BeanLocatorUtil.removeBeanLocator("test");
		assertNull(BeanLocatorUtil.getBean("evicted"));
	}

}
