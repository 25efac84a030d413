// Stand-in for io.github.xiechanglei.base.common (stubs/base-common): only the members the starter calls.
package io.github.xiechanglei.base.common.http;

/**
 * The answer to a request: its body as text.
 */
public record HttpResponse(String body) {
}
