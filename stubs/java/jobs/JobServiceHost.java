// Stand-in for a measurement job service host, which no registry serves; only the members this code calls.
package jobs;

public class JobServiceHost {
    public Object service;
}
