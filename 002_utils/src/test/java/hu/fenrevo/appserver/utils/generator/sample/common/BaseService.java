/*
 * Generic parent of OrderService supplying inherited methods, one of them void with a throws
 * clause.
 */
package hu.fenrevo.appserver.utils.generator.sample.common;

import java.io.IOException;
import java.util.List;

public interface BaseService<T, ID> extends Named<T> {

    T find(ID id);

    List<T> findAll();

    void save(T item) throws IOException;
}
