/*
 * Stand-in for the estate backend (test side): the door area's funCodes.
 */
package stubserver;

public class DoorApi {

	static void register(final StubServer s) {
	}
}
