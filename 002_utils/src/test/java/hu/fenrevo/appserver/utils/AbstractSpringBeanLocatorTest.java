/*
 * Starts a Spring context that holds a Callable bean and an AbstractSpringBeanLocator subclass. It
 * then checks that BeanLocatorUtil finds the bean by name, by type and for its class while the
 * context is open, and no longer finds it after close.
 */
package hu.fenrevo.appserver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

public class AbstractSpringBeanLocatorTest {

    public static class Task implements Callable<String> {

        @Override
        public String call() {
            return "done";
        }
    }

    public static class TestBeanLocator extends AbstractSpringBeanLocator {

        @Override
        public String getBeanLocatorId() {
            return "test";
        }
    }

    @Configuration
    public static class TestConfig {

        @Bean
        public Task task() {
            return new Task();
        }

        /**
         * Spring runs the locator's init when the context starts and destroy when it closes, which
         * is when the test expects the context's beans to appear and disappear.
         */
        @Bean(initMethod = "init", destroyMethod = "destroy")
        public TestBeanLocator testBeanLocator() {
            return new TestBeanLocator();
        }
    }

    @Test
    public void exposesTheContextsBeansUntilItCloses() throws Exception {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(TestConfig.class);
        TestBeanLocator locator = context.getBean(TestBeanLocator.class);

        // @Bean without a name registers the bean under its method name, "task".
        assertEquals("done", BeanLocatorUtil.getBean("task", Callable.class).call());
        assertEquals(Task.class, BeanLocatorUtil.getBeanType("task"));
        assertNull(locator.getBean("missing"));
        assertNull(locator.getBeanType("missing"));

        context.close();
        assertNull(BeanLocatorUtil.getBean("task"));
    }
}
