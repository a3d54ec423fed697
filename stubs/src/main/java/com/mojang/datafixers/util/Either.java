// Stand-in for DataFixerUpper's Either: a value that is a Left or a Right, with the members the mod calls.
package com.mojang.datafixers.util;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Holds a Left or Right value and runs map, ifLeft and ifRight on it, but unlike DataFixerUpper's
 * Either, Left and Right do not override equals or hashCode, so two holding equal values are
 * unequal, and members such as left, right, mapLeft and flatMap are absent.
 */
public abstract class Either<L, R> {
    private Either() {
    }

    public static <L, R> Either<L, R> left(L value) {
        return new Left<>(value);
    }

    public static <L, R> Either<L, R> right(R value) {
        return new Right<>(value);
    }

    public abstract <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r);

    public Either<L, R> ifLeft(Consumer<? super L> consumer) {
        map(l -> { consumer.accept(l); return null; }, r -> null);
        return this;
    }

    public Either<L, R> ifRight(Consumer<? super R> consumer) {
        map(l -> null, r -> { consumer.accept(r); return null; });
        return this;
    }

    private static final class Left<L, R> extends Either<L, R> {
        private final L value;

        Left(L value) {
            this.value = value;
        }

        @Override
        public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
            return l.apply(value);
        }

        @Override
        public String toString() {
            return "Left[" + value + "]";
        }
    }

    private static final class Right<L, R> extends Either<L, R> {
        private final R value;

        Right(R value) {
            this.value = value;
        }

        @Override
        public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) {
            return r.apply(value);
        }

        @Override
        public String toString() {
            return "Right[" + value + "]";
        }
    }
}
