/*
 * Service interface that Example registers as a Spring bean and then looks up.
 */
package hu.fenrevo.example.service;

public interface GreetingService {

	String greet(String name);

}
