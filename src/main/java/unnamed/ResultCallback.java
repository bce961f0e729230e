/*
 * Base for single-result callbacks whose two entry points forward to each other, so a subclass
 * must override at least one of them.
 */
package unnamed;

/**
 * Receives one result. Implementations override either call or onResult; each hands on to the
 * other, so callers may use either name.
 */
public abstract class ResultCallback<T> {

    public void onResult(T result) {
        call(result);
    }

    public void call(T result) {
        onResult(result);
    }
}
