/*
 * Wraps a source iterator and applies a function to each element only when that element is pulled,
 * so hasNext mirrors the source exactly.
 */
package unnamed;

import java.util.Iterator;
import java.util.function.Function;

public class MappingIterator<T, R> extends AbstractIterator<R> {
    public final Iterator<? extends T> iterator;
    public final Function<? super T, ? extends R> f;

    public MappingIterator(Iterator<? extends T> iterator, Function<? super T, ? extends R> function) {
        this.iterator = iterator;
        this.f = function;
    }

    @Override
    public R nextElement() {
        // The function runs once per element, on demand. When the source is exhausted, its own
        // next() exception propagates unchanged.
        return this.f.apply(this.iterator.next());
    }

    @Override
    public boolean hasNext() {
        return this.iterator.hasNext();
    }
}
