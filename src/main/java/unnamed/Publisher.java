/*
 * Contract for a source that accepts a Reactive Streams Subscriber.
 */
package unnamed;

import org.reactivestreams.Subscriber;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> s);
}
