/*
 * Checks that ClasspathURL resolves a "classpath:" location the way Class.getResource does, passes
 * other protocols to URL, gives null for a missing resource, and rejects an unknown protocol with
 * MalformedURLException.
 */
package hu.fenrevo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.MalformedURLException;
import java.net.URL;

import org.junit.Test;

public class ClasspathURLTest {

	@Test
	public void resolvesClasspathAndPlainLocations() throws Exception {
		assertEquals(ClasspathURL.class.getResource("ClasspathURL.class"),
				new ClasspathURL("classpath:hu/fenrevo/net/ClasspathURL.class").getUrl());
		assertEquals(new URL("file:/tmp/settings.xml"), new ClasspathURL("file:/tmp/settings.xml").getUrl());
		assertNull(new ClasspathURL("classpath:no/such/resource.xml").getUrl());
	}

	@Test(expected = MalformedURLException.class)
	public void malformedLocationThrows() throws Exception {
		// The failure comes from the constructor, before getUrl is ever called.
		new ClasspathURL("no-such-protocol:settings.xml");
	}

}
