/*
 * Gathers a descriptor's elements into four parallel lists that grow by one entry per element.
 * Index i of elementNames, elementDescriptors, elementAnnotations and elementOptionality therefore
 * always describes the same element. A separate set rejects repeated names.
 */
package descriptors;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the elements of a serial descriptor while its builder action runs.
 */
public final class DescriptorBuilder {
    public final String serialName;
    public boolean isNullable;
    public List<Annotation> annotations = new ArrayList<>();
    public final List<String> elementNames = new ArrayList<>();
    public final List<Object> elementDescriptors = new ArrayList<>();
    public final List<List<Annotation>> elementAnnotations = new ArrayList<>();
    public final List<Boolean> elementOptionality = new ArrayList<>();
    /**
     * Holds each name added so far, so the duplicate check is a set lookup instead of a scan of
     * elementNames.
     */
    private final Set<String> uniqueNames = new HashSet<>();

    public DescriptorBuilder(String serialName) {
        this.serialName = serialName;
    }

    /** Adds an element; a name used twice throws IllegalArgumentException. */
    public void element(String elementName, Object descriptor, List<Annotation> elementAnnotations, boolean isOptional) {
        // The check runs before any list is touched, so a rejected name leaves all four lists the
        // same length.
        if (!uniqueNames.add(elementName)) {
            throw new IllegalArgumentException("Element with name '" + elementName + "' is already registered in " + serialName);
        }
        elementNames.add(elementName);
        elementDescriptors.add(descriptor);
        this.elementAnnotations.add(elementAnnotations);
        elementOptionality.add(isOptional);
    }
}
