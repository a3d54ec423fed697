// Stand-in for Minecraft's HolderSet (intermediary class_6885): a set of holders, here only the named kind (a tag's members).
package net.minecraft;

import java.util.Iterator;
import java.util.List;

public interface class_6885<T> extends Iterable<class_6880<T>> {
    /** Stand-in for HolderSet.Named: the members of one tag. */
    final class class_6888<T> implements class_6885<T> {
        private final class_6862<T> key;
        private final List<class_6880<T>> members;

        class_6888(class_6862<T> key, List<class_6880<T>> members) {
            this.key = key;
            this.members = List.copyOf(members);
        }

        /** Stand-in helper: the tag. */
        public class_6862<T> key() {
            return key;
        }

        @Override
        public Iterator<class_6880<T>> iterator() {
            return members.iterator();
        }

        @Override
        public String toString() {
            return "Named{" + key + ", " + members.size() + " members}";
        }
    }
}
