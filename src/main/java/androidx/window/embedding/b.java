/*
 * Wraps a SplitRule as a java.util.function.Predicate: test hands the rule and its argument to
 * EmbeddingAdapter.e, and and, negate and or reuse the default combinators from the j$
 * Predicate$_CC helper.
 */
package androidx.window.embedding;

import android.view.WindowMetrics;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

/**
 * Predicate over window metrics, bound to a split rule.
 */
public final class b implements Predicate {
    public final SplitRule a;

    public b(SplitRule splitRule) {
        this.a = splitRule;
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not a WindowMetrics throws ClassCastException here.
        return EmbeddingAdapter.e(this.a, (WindowMetrics) obj);
    }

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }
}
