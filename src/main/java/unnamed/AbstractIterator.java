/*
 * Lets subclasses supply elements through nextElement while next stays final; remove keeps
 * Iterator's default, which throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

/** An iterator whose next() is nextElement(); it cannot remove. */
public abstract class AbstractIterator<R> implements Iterator<R> {
    public abstract R nextElement();

    @Override
    public final R next() {
        return nextElement();
    }
}
