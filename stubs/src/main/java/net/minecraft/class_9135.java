// Stand-in for Minecraft's ByteBufCodecs (intermediary class_9135): the basic codecs over a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Holds only BOOL, INT, STRING_UTF8, list and optional, far fewer codecs than Minecraft's
 * ByteBufCodecs.
 */
public final class class_9135 {
    private static final int MAX_STRING_CHARS = 32767;

    /** BOOL: one byte. */
    public static final class_9139<ByteBuf, Boolean> field_48547 = class_9139.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);

    /** INT: four bytes, big-endian. */
    public static final class_9139<ByteBuf, Integer> field_49675 = class_9139.of(ByteBuf::writeInt, ByteBuf::readInt);

    /** STRING_UTF8: a VarInt byte count, then the UTF-8 bytes; at most 32767 chars. */
    public static final class_9139<ByteBuf, String> field_48554 = class_9139.of((buf, value) -> {
        if (value.length() > MAX_STRING_CHARS) {
            throw new EncoderException("String too long (" + value.length() + " > " + MAX_STRING_CHARS + " chars)");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> {
        int length = readVarInt(buf);
        if (length < 0 || length > MAX_STRING_CHARS * 3) {
            throw new DecoderException("String byte length out of range: " + length);
        }
        if (length > buf.readableBytes()) {
            throw new DecoderException("String of " + length + " bytes but only " + buf.readableBytes() + " left");
        }
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > MAX_STRING_CHARS) {
            throw new DecoderException("String too long (" + value.length() + " > " + MAX_STRING_CHARS + " chars)");
        }
        return value;
    });

    private class_9135() {
    }

    /** list: a VarInt count, then each element; decodes to a mutable ArrayList. */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return method_58000(Integer.MAX_VALUE);
    }

    /** list(maxSize): as list(), but a count above maxSize throws. */
    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxSize) {
        return element -> class_9139.of((buf, list) -> {
            if (list.size() > maxSize) {
                throw new EncoderException(list.size() + " elements exceeded max size of: " + maxSize);
            }
            writeVarInt(buf, list.size());
            for (V value : list) {
                element.encode(buf, value);
            }
        }, buf -> {
            int count = readVarInt(buf);
            if (count < 0 || count > maxSize) {
                throw new DecoderException(count + " elements exceeded max size of: " + maxSize);
            }
            List<V> list = new ArrayList<>(Math.min(count, 65536));
            for (int i = 0; i < count; i++) {
                list.add(element.decode(buf));
            }
            return list;
        });
    }

    /** optional: a BOOL presence flag, then the value when present. */
    public static <B extends ByteBuf, V> class_9139<B, Optional<V>> method_56382(class_9139<B, V> codec) {
        return class_9139.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarInt too big");
    }
}
