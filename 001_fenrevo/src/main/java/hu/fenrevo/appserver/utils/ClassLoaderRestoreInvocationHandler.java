package hu.fenrevo.appserver.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Runs each call on the real bean with the thread's context class loader set to the bean class's
 * loader, and restores the previous context class loader afterwards.
 */
public class ClassLoaderRestoreInvocationHandler implements InvocationHandler {

	private final Object target;

	public ClassLoaderRestoreInvocationHandler(final Object target) {
		this.target = target;
	}

	@Override
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		Thread thread = Thread.currentThread();
		ClassLoader previous = thread.getContextClassLoader();
		thread.setContextClassLoader(target.getClass().getClassLoader());
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// The bean's own exception reaches the caller unwrapped.
			throw e.getCause();
		} finally {
			thread.setContextClassLoader(previous);
		}
	}

}
