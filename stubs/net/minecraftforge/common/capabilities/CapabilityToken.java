// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityToken (1.20.1).
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType pt) {
            Type arg = pt.getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType apt) arg = apt.getRawType();
            if (arg instanceof Class<?> c) return c.getName().replace('.', '/');
            return arg.getTypeName().replace('.', '/');
        }
        throw new IllegalStateException("CapabilityToken must be subclassed with a type argument");
    }

    @Override
    public String toString() {
        return "CapabilityToken[" + getType() + "]";
    }
}
