package f4;

/**
 * A small record used two ways. As a request entry (TypedHolder): c the key, b the loaded result,
 * d the resources of the request. As the builder of a transport context (MultiTaskHandler's
 * stored-context query): a the backend name, b the priority, d the extras; m() builds it.
 */
public final class a0_2 {

    public String a;
    public Object b;
    public Object c;
    public Object d;

    public a0_2() {
    }

    public a0_2(Object key, Object value) {
        this.c = key;
        this.b = value;
    }

    /** Sets the backend name. */
    public a0_2 L(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.a = backendName;
        return this;
    }

    /** The built context; the backend name is required. */
    public a0_2 m() {
        if (a == null) {
            throw new IllegalStateException("Missing required properties: backendName");
        }
        a0_2 built = new a0_2(c, b);
        built.a = a;
        built.d = d;
        return built;
    }
}
