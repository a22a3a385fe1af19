/*
 * Sample with a bounded generic method, nested generic types and an array parameter.
 */
package hu.fenrevo.appserver.utils.generator.sample;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ReportService {

    <N extends Number> List<N> totals(Map<String, Set<N>> byName, String[] names);
}
