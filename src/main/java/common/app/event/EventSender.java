/*
 * Empty interface that declares no methods, so implementing it adds nothing.
 */
package common.app.event;

public interface EventSender {
}
