/*
 * Sample interface fixing BaseService's T and ID to String and Long.
 */
package hu.fenrevo.appserver.utils.generator.sample;

import hu.fenrevo.appserver.utils.generator.sample.common.BaseService;

public interface OrderService extends BaseService<String, Long> {

    int count(String filter);
}
