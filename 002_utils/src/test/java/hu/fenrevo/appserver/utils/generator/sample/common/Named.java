/*
 * Second-level parent, so generated wrappers must include methods inherited two levels up.
 */
package hu.fenrevo.appserver.utils.generator.sample.common;

public interface Named<T> {

    String name();
}
