/*
 * Stand-in for the app's backend server (the service behind Apis.getBaseUrl()): one path's handler.
 * It returns the value that goes into BaseData.data (or a BackendServer.Answer to set msg too), or
 * throws Refused for a code-2 answer.
 */
package backend;

public interface Handler {
    Object handle(Request r) throws Refused;
}
