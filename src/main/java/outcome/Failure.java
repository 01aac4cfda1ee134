/* The outcome of a step that threw: holds what it threw. */
package outcome;

public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
