// Stand-in for netty's DecoderException (netty-codec is not on the class path): bytes that cannot be decoded.
package net.minecraft;

public class DecoderException extends RuntimeException {
    public DecoderException(String message) {
        super(message);
    }
}
