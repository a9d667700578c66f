/*
 * Copies a builder's collected elements into arrays when it is constructed, and prints itself as
 * name(element: descriptor, ...). elementsCount is stored exactly as passed and is not derived
 * from the builder's lists.
 */
package descriptors;

import java.util.List;

import checks.CommonChecks;

/**
 * A built serial descriptor: name, kind, type parameters and the elements the builder collected.
 */
public final class DescriptorImpl {
    public final String serialName;
    public final CommonChecks kind;
    public final int elementsCount;
    public final List typeParameterDescriptors;
    public final String[] elementNames;
    public final Object[] elementDescriptors;
    public final boolean[] elementOptionality;
    public final List annotations;

    public DescriptorImpl(String serialName, CommonChecks kind, int elementsCount, List typeParameterDescriptors, DescriptorBuilder builder) {
        this.serialName = serialName;
        this.kind = kind;
        this.elementsCount = elementsCount;
        this.typeParameterDescriptors = typeParameterDescriptors;
        // This is the builder's own list object, not a copy, so later changes to
        // builder.annotations show here too.
        this.annotations = builder.annotations;
        this.elementNames = builder.elementNames.toArray(new String[0]);
        this.elementDescriptors = builder.elementDescriptors.toArray();
        // The Boolean entries are unboxed one at a time into a primitive array, because toArray
        // can only give Boolean objects.
        this.elementOptionality = new boolean[builder.elementOptionality.size()];
        for (int index = 0; index < elementOptionality.length; index++) {
            elementOptionality[index] = builder.elementOptionality.get(index);
        }
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(serialName).append('(');
        // For example, "Point" with elements x and y prints Point(x: dx, y: dy), where dx and dy
        // are the descriptors' own toString. With no elements it prints Point().
        for (int index = 0; index < elementNames.length; index++) {
            if (index > 0) {
                text.append(", ");
            }
            text.append(elementNames[index]).append(": ").append(elementDescriptors[index]);
        }
        return text.append(')').toString();
    }
}
