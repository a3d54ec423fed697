package com.jalledex.util;

import com.jalledex.WDISMain;
import com.jalledex.platform.WDISServices;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_2168;
import net.minecraft.class_2561;

/**
 * Single shared instance, but the static message() helpers read WDISMain.MESSAGE_MANAGER rather
 * than INSTANCE, so that field must be set before they are called.
 */
public final class MessageManager {
    public static final MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
    }

    public static class_2561 message(String key) {
        // This passes an empty argument array, so the key is translated with no placeholder
        // substitutions.
        return WDISMain.MESSAGE_MANAGER.getMessage(key);
    }

    public static class_2561 message(String key, Object... args) {
        return WDISMain.MESSAGE_MANAGER.getMessage(key, args);
    }

    /**
     * WDISServices.setPlatform must have run first, or platform() throws IllegalStateException.
     */
    public void register() {
        WDISServices.platform().registerMessageManager(this);
    }

    // --- INFORMATION ---

    public class_2561 getMessage(String key, Object... args) {
        // The args fill the key's placeholders in the order given.
        return class_2561.method_43469(key, args);
    }

    /**
     * Sends a text message to the command source.
     * All other send methods use this one.
     *
     * @param source      CommandSourceStack responsible.
     * @param translation Message to send.
     */
    public void send(class_2168 source, class_2561 translation) {
        source.method_45068(translation);
    }

    /**
     * Sends a translated text message to the command source.
     * Uses the arguments to substitute placeholders.
     *
     * @param source       CommandSourceStack responsible.
     * @param translationKey Lang key for translation
     * @param translationArgs Placeholder arguments
     */
    public void send(class_2168 source, String translationKey, Object... translationArgs) {
        send(source, getMessage(translationKey, translationArgs));
    }

    /**
     * Sends a translated text message to the command context's source.
     * Uses the arguments to substitute placeholders.
     *
     * @param context  Command context responsible.
     * @param translationKey key for translations
     * @param translationArgs Placeholder arguments
     */
    public void send(CommandContext<class_2168> context, String translationKey, Object... translationArgs) {
        send(context.getSource(), translationKey, translationArgs);
    }

    // --- ERRORS ---

    /**
     * Sends a translated failure message to the command source.
     * Uses the arguments to substitute placeholders.
     *
     * @param source       CommandSourceStack responsible.
     * @param translationKey Lang key for translation
     * @param translationArgs Placeholder arguments
     */
    public void sendFailure(class_2168 source, String translationKey, Object... translationArgs) {
        // Failures go through a separate method on the source, not through send(source,
        // translation), so they never take the plain message path.
        source.method_9213(getMessage(translationKey, translationArgs));
    }

    /**
     * Sends a failure message to the command source.
     *
     * @param source       CommandSourceStack responsible.
     * @param translation Message to send.
     */
    public void sendFailure(class_2168 source, class_2561 translation) {
        source.method_9213(translation);
    }

    /**
     * Sends a translated failure message to the command context's source.
     * Uses the arguments to substitute placeholders.
     *
     * @param context  Command context responsible.
     * @param translationKey key for translations
     * @param translationArgs Placeholder arguments
     */
    public void sendFailure(CommandContext<class_2168> context, String translationKey, Object... translationArgs) {
        // This only unwraps the context; the message is built and sent by the source-based
        // overload.
        sendFailure(context.getSource(), translationKey, translationArgs);
    }
}
