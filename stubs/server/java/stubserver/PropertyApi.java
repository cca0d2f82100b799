/*
 * Stand-in for the estate backend (test side): the property area's funCodes.
 */
package stubserver;

public class PropertyApi {

	static void register(final StubServer s) {
	}
}
