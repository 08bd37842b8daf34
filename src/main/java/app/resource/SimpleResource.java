package app.resource;

import j0.k_2;

import p.v_2;

/**
 * Resource wrapping a single non-null object; its size is always reported as 1.
 */
public abstract class SimpleResource implements v_2 {
    protected final Object data;

    public SimpleResource(Object data) {
        this.data = k_2.e(data);
    }

    @Override
    public final Object get() {
        return this.data;
    }

    /**
     * Returns the runtime class of the wrapped object, not a declared type.
     */
    @Override
    public Class a() {
        return this.data.getClass();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    /**
     * Does nothing, so the object stays referenced as long as this resource does.
     */
    @Override
    public void recycle() {
    }
}
