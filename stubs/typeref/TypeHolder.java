/*
 * Replacement for a type-token helper: an anonymous subclass keeps its type argument, which
 * getType() reads from the generic superclass.
 */
package typeref;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeHolder<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
