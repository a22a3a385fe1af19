/*
 * Looks up beans by name in the Spring ApplicationContext that Spring hands over through
 * setApplicationContext. The locator adds itself to BeanLocatorUtil in init and removes itself in
 * destroy, and subclasses only supply the locator id.
 */
package hu.fenrevo.appserver.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * A BeanLocator which looks up the beans in the Spring ApplicationContext it was given.
 */
public abstract class AbstractSpringBeanLocator implements BeanLocator, ApplicationContextAware {

    private ApplicationContext applicationContext;

    public void destroy() {
        BeanLocatorUtil.removeBeanLocator(this);
    }

    public final ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public Object getBean(final String name) {
        // Checking containsBean first makes an unknown name return null rather than the exception
        // that getBean throws for a missing bean.
        if (getApplicationContext().containsBean(name)) {
            return getApplicationContext().getBean(name);
        }
        return null;
    }

    @Override
    public abstract String getBeanLocatorId();

    @Override
    public Class getBeanType(final String name) {
        if (getApplicationContext().containsBean(name)) {
            return getApplicationContext().getType(name);
        }
        return null;
    }

    /**
     * Must run after setApplicationContext, because once it is registered every lookup through
     * this locator calls getApplicationContext.
     */
    public void init() {
        BeanLocatorUtil.addBeanLocator(this);
    }

    public void setApplicationContext(final ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
