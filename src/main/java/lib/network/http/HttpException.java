/*
 * A checked exception that carries only a message, with no cause.
 */
package lib.network.http;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
