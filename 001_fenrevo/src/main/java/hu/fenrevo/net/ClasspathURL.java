/*
 * Turns a location string into a URL, either from the classpath or by plain URL parsing.
 */
package hu.fenrevo.net;

import java.net.MalformedURLException;
import java.net.URL;

public final class ClasspathURL {

	private static final String CLASSPATH_PREFIX = "classpath:";

	private final URL url;

	public ClasspathURL(final String location) throws MalformedURLException {
		if (location.startsWith(CLASSPATH_PREFIX)) {
			// "classpath:conf/app.xml" looks up "conf/app.xml"; a missing resource leaves url
			// null.
			url = Thread.currentThread().getContextClassLoader()
					.getResource(location.substring(CLASSPATH_PREFIX.length()));
		} else {
			url = new URL(location);
		}
	}

	public URL getUrl() {
		return url;
	}

}
