/*
 * Stand-in for the estate backend (test side): the pay area's funCodes.
 */
package stubserver;

public class PayApi {

	static void register(final StubServer s) {
	}
}
