// Stand-in for Minecraft's InteractionResultHolder (intermediary class_1271): the result of using an item, with the resulting value.
package net.minecraft;

public final class class_1271<T> {
    private final boolean success;
    private final T value;

    private class_1271(boolean success, T value) {
        this.success = success;
        this.value = value;
    }

    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>(true, value);
    }

    public static <T> class_1271<T> method_22430(T value) {
        return new class_1271<>(false, value);
    }

    /** Stand-in helper: true for success, false for pass. */
    public boolean isSuccess() {
        return success;
    }

    /** Stand-in helper: the value held. */
    public T getObject() {
        return value;
    }

    @Override
    public String toString() {
        return (success ? "SUCCESS" : "PASS") + "(" + value + ")";
    }
}
