package ee;

import app.multi.TypedHolder;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.KSerializer;

/**
 * The per-class store of TypedHolder's serializer cache (kind 15; kotlinx-serialization's
 * ClassValueReferences role): the entry of a class is computed once, by the owner's function
 * (held in its primary) applied to the class, and kept.
 */
public final class ClassMap {

    public final TypedHolder owner;
    private final ConcurrentHashMap<Class, ValueBox> entries = new ConcurrentHashMap<>();

    public ClassMap(TypedHolder owner) {
        this.owner = owner;
    }

    /** The entry of the class; when two threads compute it at once the first stored wins. */
    public ValueBox get(Class type) {
        ValueBox box = entries.get(type);
        if (box == null) {
            Function1 compute = (Function1) owner.primary;
            box = new ValueBox((KSerializer) compute.invoke(Reflection.getOrCreateKotlinClass(type)));
            ValueBox existing = entries.putIfAbsent(type, box);
            if (existing != null) {
                box = existing;
            }
        }
        return box;
    }
}
