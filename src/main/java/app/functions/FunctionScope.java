/*
 * Exposes a list of functions, held in a LazyValue built from the storage manager and an
 * initializer bound to this scope. Both function lookups fetch the list by passing functionsLazy
 * and the static "functions" property metadata to TypefaceLoader.resolveProviderValue. Classifier
 * lookup always returns null.
 */
package app.functions;

import app.font.TypefaceLoader;

import collections.CompactList;
import elements.NamedElement;
import functional.SuspendFunction;
import lambdas.Lambda;
import meta.ClassInfo;
import meta.PropertyInfo;
import model.ClassModel;
import names.Identifier;
import kotlin.jvm.internal.Intrinsics;
import runtime.PropertyRef;
import runtime.ReflectionProvider;
import runtime.Reflections;
import storage.LazyValue;
import storage.Storage;
import types.Classifier;

import java.util.Collection;
import java.util.List;

public final class FunctionScope extends ScopeBase {
    /**
     * Holds exactly one entry, the "functions" property metadata set by the static initializer;
     * both function lookups read index 0.
     */
    public static final PropertyInfo[] delegates;
    public final ClassModel provider;
    public final LazyValue functionsLazy;

    public FunctionScope(Storage storageManager, ClassModel provider) {
        super();

        this.provider = provider;
        Lambda initializer = new Lambda(this, 8);
        functionsLazy = new LazyValue(storageManager, initializer);
    }

    @Override
    public final Collection getContributedFunctions(Identifier name, int fiat) {
        PropertyInfo delegate = delegates[0];
        Iterable iterable = (List) TypefaceLoader.resolveProviderValue(functionsLazy, delegate);

        CompactList first = new CompactList();
        for (Object element : iterable) {
            Object typed;
            // Each element must be a NamedElement or the cast throws; Intrinsics.areEqual accepts
            // null on either side, fiat is ignored, and no match yields an empty CompactList
            // rather than null.
            if (Intrinsics.areEqual(((NamedElement) (typed = element)).getName(), name)) {
                first.add(typed);
            }
        }

        return first;
    }

    @Override
    public final Collection getAllFunctions(DeviceInfo message, SuspendFunction withObject) {
        PropertyInfo delegate = delegates[0];
        // Returns the resolved list unfiltered; both arguments are ignored.
        return (List) TypefaceLoader.resolveProviderValue(functionsLazy, delegate);
    }

    @Override
    public final Classifier getContributedClassifier(Identifier name, int fiat) {
        return null;
    }

    // Metadata for the lazily computed "functions" property.
    static {
        ReflectionProvider reflection = Reflections.provider;
        ClassInfo owner = reflection.classOf(FunctionScope.class);
        // The getter signature declares a java.util.List return, which the List casts in both
        // lookups rely on.
        delegates = new PropertyInfo[]{reflection.property(new PropertyRef(owner, "functions", "getFunctions()Ljava/util/List;"))};
    }
}
