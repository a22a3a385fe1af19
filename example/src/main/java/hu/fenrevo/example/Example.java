/*
 * Starts a Spring context whose locator bean exposes the greeting service, then fetches that
 * service from BeanLocatorUtil twice, by name with a cast and by type. It prints both greetings
 * and the bean's class, then closes the context and prints whether the name still resolves.
 */
package hu.fenrevo.example;

import hu.fenrevo.appserver.utils.AbstractSpringBeanLocator;
import hu.fenrevo.appserver.utils.BeanLocatorUtil;
import hu.fenrevo.example.service.GreetingService;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The library caller's part: a Spring context exposes its service bean through a bean locator, and
 * the bean is looked up through BeanLocatorUtil.
 */
public class Example {

	public static class GreetingServiceBean implements GreetingService {

		@Override
		public String greet(final String name) {
			return "Hello, " + name + "!";
		}

	}

	public static class ExampleBeanLocator extends AbstractSpringBeanLocator {

		@Override
		public String getBeanLocatorId() {
			return "example";
		}

	}

	@Configuration
	public static class ExampleConfig {

		@Bean
		public GreetingService greetingService() {
			return new GreetingServiceBean();
		}

		/**
		 * Spring runs the locator's init when the context starts and destroy when it closes, and
		 * all the lookups in main happen between the two.
		 */
		@Bean(initMethod = "init", destroyMethod = "destroy")
		public ExampleBeanLocator exampleBeanLocator() {
			return new ExampleBeanLocator();
		}

	}

	public static void main(final String[] args) {
		// The first program argument is the name to greet, "world" if none is given.
		String input = args.length > 0 ? args[0] : "world";
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(ExampleConfig.class);

		GreetingService byName = (GreetingService) BeanLocatorUtil.getBean("greetingService");
		GreetingService byType = BeanLocatorUtil.getBean("greetingService", GreetingService.class);
		System.out.println("by name: " + byName.greet(input));
		System.out.println("by type: " + byType.greet(input));
		System.out.println("bean type: " + BeanLocatorUtil.getBeanType("greetingService").getName());

		context.close();
		System.out.println("found after close: " + BeanLocatorUtil.containsBean("greetingService"));
	}

}
