// Stand-in for a task completion source, which no registry serves; only the members this code calls.
package completion;

public class CompletionSource {
}
