// Stand-in for io.github.xiechanglei.base.common (stubs/base-common): only the members the starter calls.
package io.github.xiechanglei.base.common.bean.message;

/**
 * An error whose message is meant for the caller.
 */
public class MessageException extends RuntimeException {

    public MessageException(String message) {
        super(message);
    }
}
