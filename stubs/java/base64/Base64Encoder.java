/*
 * Stand-in for the Base64Encoder class of package "base64", a small library no registry serves:
 * encodes bytes as standard Base64 text.
 */
package base64;

public class Base64Encoder {
    public String encode(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
