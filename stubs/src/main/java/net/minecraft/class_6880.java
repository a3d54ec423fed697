// Stand-in for Minecraft's Holder (intermediary class_6880): a value, with its registry key and tags when registered.
package net.minecraft;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

public interface class_6880<T> {
    /** unwrapKey: empty for a direct (unregistered) holder. */
    Optional<class_5321<T>> method_40230();

    /** is: whether the value is in the tag. */
    boolean method_40220(class_6862<T> tag);

    /** getRegisteredName: the key's ns:path, or "[unregistered]". */
    default String method_55840() {
        return method_40230().map(k -> k.method_29177().toString()).orElse("[unregistered]");
    }

    /** value */
    T comp_349();

    /** Stand-in helper: a holder of a value that is in no registry. */
    static <T> class_6880<T> direct(T value) {
        return new class_6880<>() {
            @Override
            public Optional<class_5321<T>> method_40230() {
                return Optional.empty();
            }

            @Override
            public boolean method_40220(class_6862<T> tag) {
                return false;
            }

            @Override
            public T comp_349() {
                return value;
            }

            @Override
            public String toString() {
                return "Direct{" + value + "}";
            }
        };
    }

    /** Stand-in for Holder.Reference: a holder of a registered value. */
    final class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;
        private final Set<class_6862<T>> tags = new HashSet<>();

        class_6883(class_5321<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** Stand-in helper: the registry key. */
        public class_5321<T> key() {
            return key;
        }

        Set<class_6862<T>> tags() {
            return tags;
        }

        @Override
        public Optional<class_5321<T>> method_40230() {
            return Optional.of(key);
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
