// Stand-in for netty's EncoderException (netty-codec is not on the class path): a value that cannot be encoded.
package net.minecraft;

public class EncoderException extends RuntimeException {
    public EncoderException(String message) {
        super(message);
    }
}
